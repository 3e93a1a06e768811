package com.dorvavo.magclonerreader.reader.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.reader.spread.PageSpread;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;

/**
 * Decodes one downloaded page of the open issue: the high resolution image, or the low one; a
 * custom-only issue has only its custom-build page images.
 */
public class GetBitmap {

    private final Issue issue;
    private final FilePathBuilder filePathBuilder;

    public GetBitmap(Issue issue, FilePathBuilder filePathBuilder) {
        this.issue = issue;
        this.filePathBuilder = filePathBuilder;
    }

    /** Null when the page is not on disk. */
    public Bitmap getBitmap(PageSpread spread, int page, Context context) {
        if (page < 0) return null;
        CoverSize size = issue.isCustomOnly() ? CoverSize.CUSTOM : spread.high ? CoverSize.MID : CoverSize.LOW;
        return BitmapFactory.decodeFile(filePathBuilder.getCoverPath(issue, size, page));
    }
}
