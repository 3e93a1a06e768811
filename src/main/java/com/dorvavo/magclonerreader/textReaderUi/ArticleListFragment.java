/*
 * Lists the stored articles of one issue and opens the one the user taps. On view creation it
 * reads the issue id from its arguments and loads that issue's articles from ArticleDatabase into
 * an adapter. It also checks the host activity for article_reader_container to choose two-pane
 * mode. In two-pane mode the chosen article is shown in an ArticleReaderFragment placed in that
 * container, and the first article opens automatically. Otherwise a TextReaderActivity is started
 * with the article in its extras.
 */
package com.dorvavo.magclonerreader.textReaderUi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.v5.Article;

import java.util.ArrayList;

public class ArticleListFragment extends Fragment {

    private ListView articleList;
    private ArrayList<Article> articles;
    private Context context;
    /**
     * Set in bindViews from whether the host layout has a reader container, and read only after
     * that call.
     */
    private Boolean twoPane;

    /**
     * The issue id is stored under "id", the key onCreateView reads back.
     */
    public static ArticleListFragment newInstance(int issueId) {
        ArticleListFragment f = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putInt("id", issueId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        context = getActivity();
        // bindViews must run first: loadArticles sets the adapter on the list view it binds, and
        // the twoPane check reads the flag it sets.
        bindViews(view);

        Bundle args = getArguments();
        int issueId = args.getInt("id");
        loadArticles(issueId);

        if (twoPane) {
            // Fills the reader pane at once so it is not blank; an empty issue makes index 0 fail,
            // which openArticle catches.
            openArticle(0);
        }

        return view;
    }

    private void bindViews(View view) {
        articleList = (ListView) view.findViewById(R.id.article_list);

        // Looked up in the activity's view, not this fragment's, because the reader pane sits
        // beside the list in the host layout.
        FrameLayout readerContainer = (FrameLayout) getActivity().findViewById(R.id.article_reader_container);
        twoPane = readerContainer != null;

        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openArticle(position);
            }
        });
    }

    private void openArticle(int index) {

        // Any exception, such as an index outside the loaded list, is printed and the tap has no
        // effect.
        try {
            Bundle args = new Bundle();
            // the reader fragment reads the articles back as a list
            ArrayList<Article> selected = new ArrayList<Article>();
            selected.add(articles.get(index));
            args.putParcelableArrayList(ArticleReaderFragment.EXTRA_ARTICLE, selected);

            // In two-pane mode each tap replaces the reader pane's fragment. In single pane the
            // same bundle becomes the new activity's extras, which TextReaderActivity hands to its
            // reader.
            if (twoPane) {
                ArticleReaderFragment fragment = ArticleReaderFragment.newInstance();
                fragment.setArguments(args);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.article_reader_container, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
            } else {
                Intent intent = new Intent(context, TextReaderActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadArticles(int issueId) {
        // The database is opened and closed around the one query, so the fragment keeps no
        // connection afterward.
        ArticleDatabase db = new ArticleDatabase(context);
        db.open();
        articles = db.getArticlesForIssue(issueId);
        db.close();
        // The adapter gets the same list the fragment keeps, so a row position equals the index
        // openArticle uses.
        ArticleAdapter adapter = new ArticleAdapter(articles, context);
        articleList.setAdapter(adapter);
    }

    private class ArticleAdapter extends BaseAdapter {

        private ArrayList<Article> articles;
        private LayoutInflater inflater;
        private ArrayList<ArticleItem> items;

        public ArticleAdapter(ArrayList<Article> articlesArray, Context context) {
            this.articles = articlesArray;
            this.inflater = LayoutInflater.from(context);
            // Title and content are copied once into ArticleItem rows; getView reads these rows,
            // while getCount and getItem read the article list.
            items = new ArrayList<ArticleItem>();
            for (Article article : articlesArray) {
                items.add(new ArticleItem(article.Title, article.Content));
            }
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; taps are resolved by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so child views are looked
            // up only when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.article_list_item, null);
                holder = new ViewHolder();

                holder.titleView = (TextView) convertView.findViewById(R.id.article_item_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.article_item_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(items.get(position).title);
            // Content is stored as HTML, so it is parsed into styled text for the preview instead
            // of showing raw tags.
            holder.contentView.setText(Html.fromHtml(items.get(position).content));

            return convertView;
        }

        private class ViewHolder {
            TextView titleView;
            TextView contentView;
        }

        private class ArticleItem {
            public String title;
            public String content;

            public ArticleItem(String title, String content) {
                this.title = title;
                this.content = content;
            }
        }
    }
}
