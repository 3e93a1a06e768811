/*
 * Builds a popup menu for one issue with an archive or unarchive item and, if the issue's folder
 * is on disk, a delete item. A click applies the change through ArchivedItems or by deleting the
 * folder and dropping the cached issue, then tells the callback the issue and the list changed.
 * Dismissing the menu calls onMenuClosed.
 */
package com.dorvavo.magclonerbase.ui.menus;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.dorvavo.magclonerbase.archive.ArchivedItems;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.vanadvisor.R;

import java.io.File;

/**
 * The overflow menu of an owned issue: archive or unarchive it, and delete its download where
 * there is one.
 */
public class IssueActionMenu {

    /**
     * After an item click the menu calls onIssueChanged, then onIssueListChanged; dismissal calls
     * onMenuClosed.
     */
    public interface IssueActionCallback {
        /** The list's items changed state, so it redraws. */
        void onIssueListChanged();

        void onIssueChanged(Issue issue);

        void onMenuClosed();
    }

    private final Context context;
    private final ArchivedItems archivedItems;
    private final FilePathBuilder filePathBuilder;
    private final LocalIssueCache localIssueCache;

    public IssueActionMenu(Context context, ArchivedItems archivedItems, FilePathBuilder filePathBuilder, LocalIssueCache localIssueCache) {
        this.localIssueCache = localIssueCache;
        this.context = context;
        this.archivedItems = archivedItems;
        this.filePathBuilder = filePathBuilder;
    }

    /**
     * A new menu is built on each call, and its labels and items reflect the issue's state at that
     * moment.
     */
    public PopupMenu create(final Issue issue, View anchor, final IssueActionCallback callback) {
        PopupMenu menu = new PopupMenu(context, anchor);
        // Captured when the menu is built, so the click flips that state: an archived issue is
        // unarchived and the other way round.
        final boolean archived = archivedItems.isArchived(issue);
        menu.getMenu().add(0, R.id.menu_issue_archive, 0, archived ? R.string.menu_issue_unarchive : R.string.menu_issue_archive);
        final File folder = filePathBuilder.getIssueFolder(issue);
        // The delete item is offered only if the issue's folder exists when the menu is built.
        if (folder.exists()) {
            menu.getMenu().add(0, R.id.menu_issue_delete, 1, R.string.menu_issue_delete);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only two items can exist, so any id other than archive is delete.
                if (item.getItemId() == R.id.menu_issue_archive) {
                    archivedItems.setArchived(issue, !archived);
                } else {
                    FileTools.delete(folder);
                    // no longer on the device: it is offered for download again
                    localIssueCache.remove(issue);
                }
                // The issue is reported before the list, so a listener can update the one item
                // before the whole list redraws.
                callback.onIssueChanged(issue);
                callback.onIssueListChanged();
                return true;
            }
        });
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                callback.onMenuClosed();
            }
        });
        return menu;
    }
}
