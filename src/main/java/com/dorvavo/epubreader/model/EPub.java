/*
 * Holds one parsed book as a list of Section objects, each holding EpubArticle items, plus a list
 * of MapPage entries that tie page numbers to article file names. Callers reach an article in one
 * of three ways: by a single flat position across all sections (getArticleAt), by page
 * (getArticleForPage, which looks the page up in the map and then calls getArticleByFileName), or
 * by file name directly. The whole tree of sections, articles and map pages can be sent through an
 * Android Parcel. The parcel constructor must read the fields in the same order that writeToParcel
 * writes them.
 */
package com.dorvavo.epubreader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class EPub implements android.os.Parcelable {

    private String fileLocation;
    private String name;
    /**
     * Created lazily by addSection, so it stays null on an object built with the no-argument
     * constructor until the first section is added. The parcel constructor always sets it.
     */
    private ArrayList<Section> sections;
    private ArrayList<MapPage> mapPages;

    public EPub() {

    }

    public void addSection(Section section) {
        if (sections == null) {
            sections = new ArrayList<>();
        }
        sections.add(section);
    }

    public int getSectionCount() {
        if (sections != null) {
            return sections.size();
        } else {
            return 0;
        }
    }

    public Section getSection(int position) {
        // With three sections, position 2 passes (3 >= 3) and position 3 returns null.
        if (sections != null && sections.size() >= (position + 1)) {
            return sections.get(position);
        }
        return null;
    }

    public String getOpsPath() {
        // Appends a fixed subfolder to fileLocation. If setFileLocation was never called, Java
        // string concatenation makes the result begin with the text null.
        return this.fileLocation + "/ops/";
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is fileLocation, name, sections, mapPages, and the parcel constructor
        // reads them back in exactly this order.
        dest.writeString(fileLocation);
        dest.writeString(name);
        dest.writeTypedList(sections);
        dest.writeTypedList(mapPages);
    }

    public static final Parcelable.Creator<EPub> CREATOR = new Parcelable.Creator<EPub>() {
        @Override
        public EPub createFromParcel(Parcel in) {
            return new EPub(in);
        }

        @Override
        public EPub[] newArray(int size) {
            return new EPub[size];
        }
    };

    public EPub(Parcel parcel) {
        fileLocation = parcel.readString();
        name = parcel.readString();

        // readTypedList fills an existing list, so each list is created first. After unparcelling,
        // both lists are non-null even when they are empty.
        sections = new ArrayList<>();
        parcel.readTypedList(sections, Section.CREATOR);

        mapPages = new ArrayList<>();
        parcel.readTypedList(mapPages, MapPage.CREATOR);
    }

    public int getArticleCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getArticleCount();
        }

        return count;
    }

    @Nullable
    public EpubArticle getArticleAt(int position) {
        // The loop treats all sections as one run of positions. With sections of 2 and 3 articles,
        // position 3 fails 3 < 2, so total becomes 2; it then passes 3 < 5 and returns article 1
        // of the second section.
        int total = 0;

        for (Section section : sections) {
            if (position < total + section.getArticleCount()) {
                return section.getArticleAt(position - total);
            }

            total += section.getArticleCount();
        }

        return null;
    }

    public EpubArticle getArticleForPage(int page) {
        String articleFilename = null;

        // The loop does not stop at a match. A later page with the same number and a non-empty
        // article list overwrites the name, so the last such page wins and only its first article
        // is used.
        for (MapPage mapPage : mapPages) {

            if (mapPage.getPageNumber() == page) {

                if (mapPage.getArticles() != null && mapPage.getArticles().size() > 0) {
                    articleFilename = mapPage.getArticles().get(0).getArticleFileName();
                }

            }

        }

        // If no page matches, or the matching page has no articles, the name stays null and the
        // result is null.
        return getArticleByFileName(articleFilename);
    }

    public EpubArticle getArticleByFileName(String fileName) {
        EpubArticle epubArticle = null;

        if (fileName != null) {

            for (Section section : sections) {
                for (EpubArticle article : section.getArticles()) {

                    // The inner break only stops scanning this section. The check below then stops
                    // the outer loop, so the first match in section order is returned.
                    if (article.getFileName().equals(fileName)) {
                        epubArticle = article;
                        break;
                    }

                }

                if (epubArticle != null) {
                    break;
                }
            }

        }
        return epubArticle;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }
    
    public ArrayList<EpubArticle> getAllArticles(){
        ArrayList<EpubArticle> articles = new ArrayList<>();

        for (Section section : sections) {
            // Articles come out section by section, each in its own order, which is the same order
            // getArticleAt uses for positions.
            articles.addAll(section.getArticles());
        }
        return articles;
    }

    @Nullable
    public MapPage getMapPageFor(EpubArticle article) {

        for (MapPage page : mapPages) {

            // Map pages built with a null article list are skipped.
            if (page.getArticles() == null) {
                continue;
            }


            for (MapArticle mapArticle : page.getArticles()) {

                // Returns the first page, in list order, that lists this article's file name.
                if (mapArticle.getArticleFileName().equals(article.getFileName())) {
                    return page;
                }

            }

        }

        return null;
    }

    public ArrayList<MapPage> getMapPages() {
        return mapPages;
    }

    public void setMapPages(ArrayList<MapPage> mapPages) {
        this.mapPages = mapPages;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
