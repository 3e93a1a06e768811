package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.support.v7.graphics.Palette;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.StoreCategory;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.network.requests.images.CoverRequest;
import com.dorvavo.magclonerreader.ui.ImageViewCropTop;
import com.dorvavo.vanadvisor.R;

/**
 * Large banner displaying a cover image with title and synopsis (optional). Gradient background.
 */
public class PMFeaturedBanner extends FrameLayout {

    //Backing cover image
    private ImageViewCropTop coverImage;
    //Title & Synopsis text
    private TextView titleView, synopsisView;
    //View with gradient background
    private View gradientView;
    //Cover image
    private Bitmap coverBitmap;
    /**
     * The issue last bound; bindIssue and bindIssueWithCategory compare by reference and skip
     * rebinding when the same object comes back.
     */
    private Issue issue;
    //Palette for generating gradient background
    private Palette palette;
    //Task for loading cover image
    private CoverRequest coverLoadRequest;
    //Task for loading palette
    private AsyncTask<Bitmap, Void, Palette> paletteTask;
    //Primary content view
    private FrameLayout rootView;

    public PMFeaturedBanner(Context context) {
        super(context);
        initViews();
    }

    public PMFeaturedBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PMFeaturedBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Calls the view and finds all references
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.pm_featured_banner, this, true);

        gradientView = findViewById(R.id.pm_featured_banner_gradient);
        coverImage = (ImageViewCropTop) findViewById(R.id.pm_featured_banner_image);
        titleView = (TextView) findViewById(R.id.pm_featured_banner_text_title);
        synopsisView = (TextView) findViewById(R.id.pm_featured_banner_text_synopsis);
        rootView = (FrameLayout) findViewById(R.id.pm_featured_banner_root);
    }

    /**
     * bind just a magazine (no click callback)
     *
     * @param magazine The magazine
     * @param title    Title to display
     */
    public void bindMagazineTitle(Magazine magazine, String title) {
        // Forgets the last issue, so that binding that issue again shows it instead of this magazine.
        this.issue = null;
        loadCoverImage(magazine.getLowCoverUrl());
        titleView.setText(title);
        // No click listener is set here, so one left from an earlier bindMagazine or bindIssue
        // stays attached but the root no longer reports clicks.
        rootView.setClickable(false);
    }

    /**
     * bind just a magazine(with click callback
     *
     * @param magazine The magazine
     * @param callback Callback
     */
    public void bindMagazine(final Magazine magazine, final ItemClickListener callback) {
        // Forgets the last issue, so that binding that issue again shows it instead of this magazine.
        this.issue = null;
        titleView.setText(magazine.getName());
        synopsisView.setText(magazine.getTitleSynopsis());
        loadCoverImage(magazine.getLowCoverUrl());
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMagazineClick(magazine, null, false);
            }
        });
    }

    /**
     * Bind an issue; a click opens it as a magazine
     */
    public void bindIssue(final Issue issueMagazine, final ItemClickListener callback) {
        // Reference check stops repeated binds of the same issue from restarting the cover load
        // and palette work.
        if (this.issue != issueMagazine) {
            this.issue = issueMagazine;
            titleView.setText(issueMagazine.getTitleName());
            synopsisView.setText(issueMagazine.getTitleSynopsis());
            loadCoverImage(issueMagazine.getLowCoverUrl());
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The issue is wrapped as a new Magazine on each click, so the callback
                    // receives a magazine rather than the issue.
                    callback.onMagazineClick(new Magazine(issueMagazine), null, false);
                }
            });
        }

    }

    public void bindIssueWithCategory(final Issue issue, final ItemClickListener callback, StoreCategory cat) {
        // A null issue is ignored and leaves the previous content and click listener in place.
        if (this.issue != issue && issue != null) {
            this.issue = issue;
            titleView.setText(issue.getTitleName());
            synopsisView.setText(issue.getTitleSynopsis());
            loadCoverImage(issue.getLowCoverUrl());
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured parameter issue is used, not the field, so the click always
                    // opens the issue bound here.
                    callback.onIssueClick(issue, null);
                }
            });
        }

    }

    /**
     * Task to load cover image.
     */
    private void loadCoverImage(String imageUrl) {
        //Cancel any outstanding tasks
        if (coverLoadRequest != null) {
            // Cancelling stops a slow earlier cover from landing on a view that now shows a
            // different item.
            coverLoadRequest.cancel();
            //Reset background etc; the old cover goes too, as the new one may never come
            coverImage.setImageBitmap(null);
            rootView.setBackgroundColor(Color.BLACK);
            gradientView.setBackgroundColor(Color.BLACK);
        }
        //Generate the new request
        coverLoadRequest = ImageLoader.getInstance(getContext()).loadImage(imageUrl, new ImageLoader.CoverImageCallback() {

            @Override
            public void onImageLoaded(Bitmap b) {
                // A null bitmap leaves the cover and colours as they were; failures are likewise
                // ignored.
                if (b != null) {
                    coverBitmap = b;
                    generatePalette();
                }
            }

            @Override
            public void onImageFailed() {
                //Image has failed to load
            }
        });
    }

    /**
     * Task to generate the palette (used to generate gradient background)
     */
    private void generatePalette() {
        if (paletteTask != null) {
            // Only the newest cover's palette should apply; an older task finishing late would
            // otherwise overwrite the colours.
            paletteTask.cancel(true);
        }
        paletteTask = Palette.generateAsync(coverBitmap, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette p) {
                palette = p;
                applyPalette();
            }
        });
    }

    /**
     * Use the generated palette to make a gradient background
     */
    private void applyPalette() {
        // The bitmap is shown only once its palette is ready, so the image and gradient appear
        // together.
        coverImage.setImageBitmap(coverBitmap);
        coverImage.invalidate();//Invalidate image to force a re-draw
        Palette.Swatch swatch = palette.getDarkVibrantSwatch();
        // Covers with no dark vibrant swatch keep the current background colours.
        if (swatch != null) {
            int startColor = swatch.getRgb();
            int endColor = withAlpha(startColor, 0);
            //Build a gradient that will go from full opacity background gradient to transparent on cover image
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] {
                            startColor, endColor
                    });
            // Root background matches the gradient start, so the gradient blends into the root on
            // its opaque side.
            rootView.setBackgroundColor(swatch.getRgb());
            gradientView.setBackground(gd);
        }
    }

    static int withAlpha(int color, int alpha) {
        // Replaces the top 8 alpha bits and keeps the RGB, e.g. withAlpha(0xFF336699, 0) gives
        // 0x00336699.
        return alpha << 24 | (color & 0xffffff);
    }
}
