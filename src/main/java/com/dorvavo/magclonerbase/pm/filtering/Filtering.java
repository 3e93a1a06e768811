package com.dorvavo.magclonerbase.pm.filtering;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The store's one list of issues (the welcome tour fills it) and the filter the home's rows pass
 * their items through, in place: an item shown earlier in the same list is dropped, and so is an
 * issue the user owns, by its own price tier or by the store's copy of it, because the store rows
 * offer what can still be had.
 */
public class Filtering {

    private ArrayList<Issue> issues = new ArrayList<>();

    public void setIssues(ArrayList<Issue> issues) {
        this.issues = issues == null ? new ArrayList<Issue>() : issues;
    }

    @SuppressWarnings("rawtypes")
    public void filterItems(ArrayList items) {
        if (items == null) return;
        ArrayList<Object> seen = new ArrayList<>();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (seen.contains(item) || (item instanceof Issue && isOwned((Issue) item))) {
                it.remove();
            } else {
                seen.add(item);
            }
        }
    }

    /** Keeps one entry per title. */
    public void filterMagazines(ArrayList<Magazine> magazines) {
        filterItems(magazines);
    }

    private boolean isOwned(Issue issue) {
        int stored = issues.indexOf(issue);
        return issue.isOwned() || (stored >= 0 && issues.get(stored).isOwned());
    }
}
