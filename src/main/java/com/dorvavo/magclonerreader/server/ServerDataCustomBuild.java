package com.dorvavo.magclonerreader.server;

import android.content.Context;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomPage;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomScrollPage;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Reads a custom-build issue's layout: its scroll pages, the pages stacked in each, and each
 * page's pickers. The layout is the JSON file custom/layout.json under the issue's folder, read
 * from disk once downloaded and from the server otherwise. Blocks: call it off the main thread.
 */
public class ServerDataCustomBuild {

    private final FilePathBuilder filePathBuilder;
    private final Gson gson = new Gson();

    public ServerDataCustomBuild(Context context) {
        filePathBuilder = new FilePathBuilder(context);
    }

    /** The layout file on disk, beside the custom pages. */
    public File getLayoutFile(Issue issue) {
        return new File(filePathBuilder.getSizeFolder(issue, CoverSize.CUSTOM), "layout.json");
    }

    /** fromServer reads the server's copy even when one is on disk. */
    public CustomIssue getCustomIssue(Issue issue, boolean fromServer) throws IOException {
        File local = getLayoutFile(issue);
        Layout layout;
        try (InputStream in = !fromServer && local.exists()
                ? Files.newInputStream(local.toPath()) : new URL(issue.getCustomBinFileLocation()).openStream();
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            layout = gson.fromJson(reader, Layout.class);
        }
        CustomIssue customIssue = new CustomIssue(issue);
        ArrayList<CustomScrollPage> scrollPages = new ArrayList<>();
        for (Layout.ScrollPage source : layout.ScrollPages) {
            CustomScrollPage scrollPage = new CustomScrollPage();
            scrollPage.setScrollType(source.ScrollType);
            for (Layout.Page page : source.Pages) {
                CustomPage customPage = new CustomPage(page.Page);
                if (page.Pickers != null) customPage.setPicker(page.Pickers);
                scrollPage.getCustomPages().add(customPage);
            }
            scrollPages.add(scrollPage);
        }
        customIssue.setScrollPages(scrollPages);
        return customIssue;
    }

    /** The layout file's JSON; keys are the field names. */
    static class Layout {
        ArrayList<ScrollPage> ScrollPages;

        static class ScrollPage {
            int ScrollType;
            ArrayList<Page> Pages;
        }

        static class Page {
            int Page;
            ArrayList<Picker> Pickers;
        }
    }
}
