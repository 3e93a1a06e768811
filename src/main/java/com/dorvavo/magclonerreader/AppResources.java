package com.dorvavo.magclonerreader;

/**
 * The reader library's names for its resources, mapped to the R ids that aapt makes from the
 * app's resources.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class StringIds {
        public static final int subscribe_free_trial = R.string.subscribe_free_trial;
        public static final int subscribe_choose_option = R.string.subscribe_choose_option;
        public static final int subscribe_single = R.string.subscribe_single;
        public static final int monthlySubscription = R.string.monthly_subscription;
        public static final int yearlySubscription = R.string.yearly_subscription;
        public static final int issues = R.string.issues;
        public static final int text_reader_title = R.string.text_reader_title;
    }

    public static final class LayoutIds {
        public static final int activity_text_reader_root = R.layout.activity_text_reader_root;
        public static final int activity_text_reader = R.layout.activity_text_reader;
        public static final int fragment_article_list = R.layout.fragment_article_list;
        public static final int article_list_item = R.layout.article_list_item;
        public static final int fragment_article_reader = R.layout.fragment_article_reader;
        public static final int web_view_search = R.layout.web_view_search;
    }

    /** The text settings' ids are the dialog's own views, so the reader compares the same ids. */
    public static final class ViewIds {
        public static final int article_list_container = R.id.article_list_container;
        public static final int article_reader_container = R.id.article_reader_container;
        public static final int text_reader_container = R.id.text_reader_container;
        public static final int article_list = R.id.article_list;
        public static final int article_item_title = R.id.article_item_title;
        public static final int article_item_content = R.id.article_item_content;
        public static final int article_web_view = R.id.article_web_view;
        public static final int menu_text_settings = R.id.menu_text_settings;
        public static final int menu_text_share = R.id.menu_text_share;
        public static final int text_size_smallest = R.id.text_size_smallest;
        public static final int text_size_smaller = R.id.text_size_smaller;
        public static final int text_size_normal = R.id.text_size_normal;
        public static final int text_size_larger = R.id.text_size_larger;
        public static final int text_size_largest = R.id.text_size_largest;
        public static final int theme_light = R.id.text_theme_white;
        public static final int theme_dark = R.id.text_theme_black;
        public static final int theme_sepia = R.id.text_theme_sepia;
        public static final int font_sans_serif = R.id.font_style_default;
        public static final int font_serif = R.id.font_style_alt;
        public static final int search_input = R.id.search_input;
        public static final int search_match_count = R.id.search_match_count;
        public static final int search_next = R.id.search_next;
        public static final int search_previous = R.id.search_previous;
        public static final int search_close = R.id.search_close;
    }

    public static final class Colors {
        public static final int search_matches = R.color.search_matches;
        public static final int search_no_matches = R.color.search_no_matches;
    }

    public static final class MenuRes {
        public static final int menu_text_reader = R.menu.menu_text_reader;
    }

    public static final class layout {
        public static final int activity_reader_share = R.layout.activity_reader_share;
    }

    public static final class id {
        public static final int share_snippet = R.id.share_snippet;
        public static final int share_reset = R.id.share_reset;
        public static final int share_button = R.id.share_button;
    }

    public static final class string {
        public static final int share_chooser_title = R.string.share_chooser_title;
    }

    /** Raster images: the page reader decodes them itself. */
    public static final class DrawableIds {
        public static final int videoIcon = R.drawable.picker_video;
        public static final int audioIcon = R.drawable.picker_audio;
        public static final int galleryIcon = R.drawable.picker_gallery;
    }

    public static final class color {
        public static final int progress_tint = R.color.progress_tint;
    }
}
