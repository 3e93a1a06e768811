/*
 * Unpacks an EPUB archive into a folder and builds an EPub model from the unpacked package file.
 * unzip writes each file entry under the target folder and rejects any entry whose canonical path
 * falls outside it. parse then reads content.opf in the folder given by getOpsPath, maps manifest
 * item ids to hrefs, and walks the spine itemrefs in order, parsing each referenced XHTML file.
 * Articles are grouped into Sections keyed by their section meta, in order of first appearance,
 * and indexed by first page in a TreeMap so the map pages come out sorted by page number.
 */
package com.dorvavo.epubreader.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an issue's EPUB into the model: the package file's spine gives the articles in order; each
 * article's head gives its title, section, page range and region on its first page, from which
 * come the sections (in order of first appearance) and the page map.
 */
public final class EPubParser {

    /**
     * Only static methods are offered, so no instances are made.
     */
    private EPubParser() {
    }

    /** Unpacks the EPUB into folder, replacing what is there. */
    public static void unzip(File epub, File folder) throws IOException {
        // try-with-resources closes the archive even when an entry is rejected part way, but files
        // already written stay on disk.
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(epub.toPath()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File target = new File(folder, entry.getName());
                // The canonical path resolves "..", so an entry such as "../x" lands in folder's
                // parent and throws before anything is written for it.
                if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath())) throw new IOException("bad entry " + entry.getName());
                // Folders are made for each file through mkdirs on its parent, so directory
                // entries need no handling.
                if (entry.isDirectory()) continue;
                target.getParentFile().mkdirs();
                // Files.copy reads only the current entry's bytes, leaving the stream ready for
                // getNextEntry; REPLACE_EXISTING lets a second unpack overwrite earlier files.
                Files.copy(zip, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** folder holds an unpacked EPUB whose package file is ops/content.opf. */
    public static EPub parse(File folder, String name) throws IOException {
        EPub epub = new EPub();
        epub.setFileLocation(folder.getPath());
        epub.setName(name);
        File ops = new File(epub.getOpsPath());
        Document opf = read(new File(ops, "content.opf"));
        // Manifest id to href; if an id repeats, the later href wins.
        Map<String, String> files = new LinkedHashMap<>();
        NodeList items = opf.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            files.put(item.getAttribute("id"), item.getAttribute("href"));
        }
        Map<String, Section> sections = new LinkedHashMap<>();
        // Keys sort ascending; articles starting on the same page share one list, in spine order.
        TreeMap<Integer, ArrayList<MapArticle>> pages = new TreeMap<>();
        NodeList spine = opf.getElementsByTagName("itemref");
        for (int i = 0; i < spine.getLength(); i++) {
            // An idref missing from the manifest gives null here, and new File(ops, null) then
            // throws NullPointerException.
            String file = files.get(((Element) spine.item(i)).getAttribute("idref"));
            Document xhtml = read(new File(ops, file));
            EpubArticle article = new EpubArticle();
            article.setFileName(file);
            // The headline is the first title element's text; a file with none makes item(0)
            // return null and this line throw.
            article.setHeadline(xhtml.getElementsByTagName("title").item(0).getTextContent());
            String sectionName = meta(xhtml, "section");
            article.setSectionName(sectionName);
            // Only the part before the first dash counts: "12-15" gives 12 and "7" gives 7;
            // non-numeric text throws NumberFormatException.
            int firstPage = Integer.parseInt(meta(xhtml, "pages").split("-")[0]);
            article.setPageNumber(firstPage);
            Section section = sections.get(sectionName);
            if (section == null) {
                section = new Section();
                section.setSectionName(sectionName);
                sections.put(sectionName, section);
            }
            section.addArticle(article);
            ArrayList<String> region = new ArrayList<>();
            // The region is a comma list with spaces trimmed: "10, 20 ,30" becomes 10, 20 and 30.
            for (String value : meta(xhtml, "region").split(",")) region.add(value.trim());
            pages.computeIfAbsent(firstPage, p -> new ArrayList<>()).add(new MapArticle(file, region));
        }
        for (Section section : sections.values()) epub.addSection(section);
        ArrayList<MapPage> mapPages = new ArrayList<>();
        // One MapPage per distinct first page, in ascending page order.
        for (Map.Entry<Integer, ArrayList<MapArticle>> page : pages.entrySet()) mapPages.add(new MapPage(page.getKey(), page.getValue()));
        epub.setMapPages(mapPages);
        return epub;
    }

    /**
     * Returns the content of the first meta whose name matches; with none it throws, so each
     * article needs section, pages and region metas.
     */
    private static String meta(Document xhtml, String name) {
        NodeList metas = xhtml.getElementsByTagName("meta");
        for (int i = 0; i < metas.getLength(); i++) {
            Element meta = (Element) metas.item(i);
            if (name.equals(meta.getAttribute("name"))) return meta.getAttribute("content");
        }
        throw new IllegalArgumentException("no meta " + name);
    }

    /**
     * A new default factory is made on each call; configuration and SAX errors are wrapped so
     * callers handle only IOException.
     */
    private static Document read(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new IOException(e);
        }
    }
}
