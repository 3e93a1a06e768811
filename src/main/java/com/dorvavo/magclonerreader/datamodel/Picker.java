/*
 * Models one interactive region on a magazine page: its page, rectangle, colour, link kind and
 * flags, plus overlay, gallery and message data. Instances come from the parcel constructor, which
 * reads fields in exactly the order writeToParcel writes them, or from the three-argument
 * constructor, which builds an ePub article link from a comma-separated rectangle. The packed
 * integers are decoded through inner view objects. Type compares LinkTypeId for equality. Setting,
 * Anchor, Shape and GalleryType test single bits of Settings or IssueHyperlinkShapeId through
 * getSetting and isShape.
 */
package com.dorvavo.magclonerreader.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvavo.magclonerreader.datamodel.v5.IssueGalleryImage;

import java.util.ArrayList;

/**
 * This class is used to hold Picker information; either parcelled data
 * or an ePub article link built from its page, file name and coordinates.
 */
@SuppressWarnings("unused")
public class Picker implements Parcelable {

    // Used for hyper link class
    int Id;
    int IssueId;
    int PageNumber;
    String Name;
    String Hyperlink;
    boolean Enabled;

    // Used for Display
    float TopLeftX;
    float TopLeftY;
    float BottomRightX;
    float BottomRightY;
    int Red;
    int Green;
    int Blue;
    /**
     * Bit set read by isShape, which both Shape and GalleryType use, so one value carries the
     * drawn shape and the gallery style together; for example 33 (1 + 32) reads as a RECTANGLE
     * shape and as a standard, panning gallery.
     */
    int IssueHyperlinkShapeId;

    // Used to determine how to handle the link
    // If LinkTypeId == -100, it is actually a ePub article
    int LinkTypeId;
    boolean IPadCustomBuild;
    boolean IsHotSpot;
    int PickerElementId;
    boolean MediaOption;
    /**
     * Bit set read by getSetting, which both Setting and Anchor use: behaviour flags sit in bits
     * up to 4096, anchor bits run from 8192 to 262144, and two more flags lie above; for example
     * 96 (32 + 64) makes openInExternalBrowser and isPlayButtonShown both true.
     */
    int Settings;

    // Used for HotSpots and overlays
    String HTML;
    int OverlayParentId;
    int IssueGalleryId;
    /**
     * The parcel constructor allocates this list before reading into it, so an unparcelled picker
     * always holds a non-null list here.
     */
    ArrayList<Integer> ListOverlayItems;
    ArrayList<IssueGalleryImage> ListIssueGalleryImageAppData;

    // For ePub files
    String mEpubArticleFileName;

    // Other
    String AlternativeData;

    // Current visibility of the hot spot
    private boolean isHotSpotVisible = false;

    /**
     * Leaves every field at its Java default: LinkTypeId is 0, which matches no Type predicate and
     * prints as a blank type in toString, and both lists are null.
     */
    public Picker() {
    }

    /***** This constructor builds an ePub link picker ******/
    public Picker(int pageNumber, String articleFileName, String points) {
        // Only the page, file name, rectangle and link type are set here; every other field keeps
        // its default value.
        PageNumber = pageNumber;
        mEpubArticleFileName = articleFileName;

        // points are "x,y,width,height"
        String[] split = points.split(",");
        // Fewer than four comma-separated parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        TopLeftX = Float.valueOf(split[0]);
        TopLeftY = Float.valueOf(split[1]);
        // Width and height are turned into a bottom-right corner, so "10,20,30,40" gives a
        // top-left of (10,20) and a bottom-right of (40,60).
        BottomRightX = TopLeftX + Float.valueOf(split[2]);
        BottomRightY = TopLeftY + Float.valueOf(split[3]);

        // Set the LinkTypeId of this pseudo-picker to -100
        // This is non-standard and is used as the ePub link
        LinkTypeId = Type.TYPE_EPUB_LINK;
    }

    /**************************** PARCELABLE ******************************/
    protected Picker(Parcel in) {
        // The parcel holds no field names, only values in sequence, so adding, removing or
        // reordering a read here without the matching write in writeToParcel shifts every later
        // value.
        Id = in.readInt();
        IssueId = in.readInt();
        PageNumber = in.readInt();
        Name = in.readString();
        Hyperlink = in.readString();
        // Booleans travel as a single byte, and any nonzero byte reads as true.
        Enabled = in.readByte() != 0;
        TopLeftX = in.readFloat();
        TopLeftY = in.readFloat();
        BottomRightX = in.readFloat();
        BottomRightY = in.readFloat();
        LinkTypeId = in.readInt();
        Red = in.readInt();
        Green = in.readInt();
        Blue = in.readInt();
        IssueHyperlinkShapeId = in.readInt();
        IPadCustomBuild = in.readByte() != 0;
        IsHotSpot = in.readByte() != 0;
        PickerElementId = in.readInt();
        MediaOption = in.readByte() != 0;
        Settings = in.readInt();
        HTML = in.readString();
        OverlayParentId = in.readInt();
        IssueGalleryId = in.readInt();
        // readList appends into an existing list, so the list has to be created first.
        ListOverlayItems = new ArrayList<>();
        in.readList(ListOverlayItems, Integer.class.getClassLoader());
        // Each element is rebuilt through the IssueGalleryImage CREATOR; this pairs with
        // writeTypedList on the write side.
        ListIssueGalleryImageAppData = in.createTypedArrayList(IssueGalleryImage.CREATOR);
        mEpubArticleFileName = in.readString();
        AlternativeData = in.readString();
        // The runtime visibility flag is read last, matching its position as the final write.
        isHotSpotVisible = in.readByte() != 0;
    }

    /**
     * Android finds this static field to rebuild Pickers from a parcel; createFromParcel hands the
     * work to the parcel constructor.
     */
    public static final Creator<Picker> CREATOR = new Creator<Picker>() {
        @Override
        public Picker createFromParcel(Parcel in) {
            return new Picker(in);
        }

        @Override
        public Picker[] newArray(int size) {
            return new Picker[size];
        }
    };

    // Methods
    //------------------------------------

    public void setName(String text) {
        Name = text;
    }

    public int getId() {
        return Id;
    }

    public int getIssueId() {
        return IssueId;
    }

    public int getPageNumber() {
        return PageNumber;
    }

    public String getName() {
        return Name;
    }

    public String getHyperlink() {
        return Hyperlink;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public float getTopLeftX() {
        return TopLeftX;
    }

    public float getTopLeftY() {
        return TopLeftY;
    }

    public float getBottomRightX() {
        return BottomRightX;
    }

    public float getBottomRightY() {
        return BottomRightY;
    }

    public int getRed() {
        return Red;
    }

    public int getGreen() {
        return Green;
    }

    public int getBlue() {
        return Blue;
    }

    public boolean isIPadCustomBuild() {
        return IPadCustomBuild;
    }

    public boolean isHotSpot() {
        return IsHotSpot;
    }

    public int getPickerElementId() {
        return PickerElementId;
    }

    public boolean isMediaOption() {
        return MediaOption;
    }

    public String getHTML() {
        return HTML;
    }

    public int getOverlayParentId() {
        return OverlayParentId;
    }

    public int getIssueGalleryId() {
        return IssueGalleryId;
    }

    public ArrayList<Integer> getListOverlayItems() {
        return ListOverlayItems;
    }

    public ArrayList<IssueGalleryImage> getListIssueGalleryImageAppData() {
        return ListIssueGalleryImageAppData;
    }

    public String getAlternativeData() {
        return AlternativeData;
    }

    public boolean isHotSpotVisible() {
        return isHotSpotVisible;
    }

    /**
     * Visibility is runtime state, but it is also parcelled, so it survives a round trip through a
     * Parcel.
     */
    public void setHotSpotVisible(boolean hotSpotVisible) {
        isHotSpotVisible = hotSpotVisible;
    }

    public String getEpubArticleFileName() {
        return mEpubArticleFileName;
    }

    /**
     * This returns the phone number of the
     * text message type.
     */
    public String getTextMessageNumber() {
        // For text messages, Hyperlink holds the number and AlternativeData holds the body (see
        // getTextMessageText), so these two fields double as message data.
        return Hyperlink;
    }

    public String getTextMessageText() {
        return AlternativeData;
    }

    // Private functions for the getter methods
    private boolean isShape(int shape) {
        // Returns true when any bit of the mask is set in IssueHyperlinkShapeId; every caller
        // passes a single-bit mask, so this is a one-bit test.
        return (IssueHyperlinkShapeId & shape) != 0;
    }

    /**
     * Same bit test against Settings; with Settings at 0, every Setting query is false and
     * Anchor.get returns OTHER.
     */
    private boolean getSetting(int setting) {
        return (Settings & setting) != 0;
    }

    /**
     * Each getter here returns a new, stateless view bound to this Picker; the view reads the
     * current fields on every query, so later field changes show through.
     */
    public Type getType() {
        return new Type();
    }

    public GalleryType getGalleryType() {
        return new GalleryType();
    }

    public Setting getSettings() {
        return new Setting();
    }

    public Anchor getAnchor() {
        return new Anchor();
    }

    public Shape getShape() {
        return new Shape();
    }
    //------------------------------------

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(Id);
        dest.writeInt(IssueId);
        dest.writeInt(PageNumber);
        dest.writeString(Name);
        dest.writeString(Hyperlink);
        dest.writeByte((byte) (Enabled ? 1 : 0));
        dest.writeFloat(TopLeftX);
        dest.writeFloat(TopLeftY);
        dest.writeFloat(BottomRightX);
        dest.writeFloat(BottomRightY);
        // LinkTypeId is written after the rectangle rather than where it is declared, matching
        // where the parcel constructor reads it.
        dest.writeInt(LinkTypeId);
        dest.writeInt(Red);
        dest.writeInt(Green);
        dest.writeInt(Blue);
        dest.writeInt(IssueHyperlinkShapeId);
        dest.writeByte((byte) (IPadCustomBuild ? 1 : 0));
        dest.writeByte((byte) (IsHotSpot ? 1 : 0));
        dest.writeInt(PickerElementId);
        dest.writeByte((byte) (MediaOption ? 1 : 0));
        dest.writeInt(Settings);
        dest.writeString(HTML);
        dest.writeInt(OverlayParentId);
        dest.writeInt(IssueGalleryId);
        // These pair with readList and createTypedArrayList in the parcel constructor and must
        // stay in the same position.
        dest.writeList(ListOverlayItems);
        dest.writeTypedList(ListIssueGalleryImageAppData);
        dest.writeString(mEpubArticleFileName);
        dest.writeString(AlternativeData);
        dest.writeByte((byte) (isHotSpotVisible ? 1 : 0));

    }

    @Override
    public String toString() {
        // Produces text such as "Picker: Type=Url | 5 | Home"; an unrecognised LinkTypeId leaves
        // the type part blank.
        return "Picker: Type=" + getType().getTypeToString() + " | " + Id + " | " + Name;
    }

    /**
     * OTHER is returned by Anchor.get when none of the six anchor bits is set.
     */
    public enum AnchorType {
        LEFT, CENTER, RIGHT,
        TOP, MIDDLE, BOTTOM,
        OTHER
    }

    /************* The following classes are all nested  **************/

    public class Setting {
        /**
         * Single-bit masks into Settings. The values 8192 to 262144 are absent here because Anchor
         * uses those bits.
         */
        private static final int SETTING_NO_RESIZING_GALLERY = 1;
        private static final int SETTING_SIZE_TO_HORIZONTAL = 2;
        private static final int SETTING_SIZE_TO_VERTICAL = 4;
        private static final int SETTING_NON_EXPANDABLE_GALLERY = 8;
        private static final int SETTING_STOP_PLAYING_AUDIO_ON_PAGE_TURN = 16;
        private static final int SETTING_OPEN_IN_BROWSER = 32;
        private static final int SETTING_DISPLAY_PLAY_BUTTON = 64;
        private static final int SETTING_TRANSPARENT_BACKGROUND = 128;
        private static final int SETTING_NO_RESIZE_WEBVIEW = 256;
        private static final int SETTING_ANIMATION_PLAY_ONCE = 512;
        private static final int SETTING_RADIO_BUTTON = 1024;
        private static final int SETTING_NO_CONTOLS = 2048;
        private static final int SETTING_FULLSCREEN_HOTSPOT = 4096;
        private static final int SETTING_INCLUDE_PAGE = 1048576;
        private static final int SETTING_PULSE_FADE = 524288;

        public boolean openInExternalBrowser() {
            return getSetting(SETTING_OPEN_IN_BROWSER);
        }

        public boolean isNonExpandable() {
            return getSetting(SETTING_NON_EXPANDABLE_GALLERY);
        }

        public boolean isTransparentBackground() {
            return getSetting(SETTING_TRANSPARENT_BACKGROUND);
        }

        public boolean isPlayButtonShown() {
            return getSetting(SETTING_DISPLAY_PLAY_BUTTON);
        }

        public boolean sizeToHorizontal() {
            return getSetting(SETTING_SIZE_TO_HORIZONTAL);
        }

        public boolean sizeToVertical() {
            return getSetting(SETTING_SIZE_TO_VERTICAL);
        }

        public boolean playAnimationOnce() {
            return getSetting(SETTING_ANIMATION_PLAY_ONCE);
        }

        public boolean hideControls() {
            return getSetting(SETTING_NO_CONTOLS);
        }

        public boolean isFullScreenHotSpot() {
            return getSetting(SETTING_FULLSCREEN_HOTSPOT);
        }

        public boolean textMessageIncludePage() {
            return getSetting(SETTING_INCLUDE_PAGE);
        }
    }

    /**
     * Reduces IssueHyperlinkShapeId to a single ShapeType even when several shape bits are set.
     */
    public class Shape {

        private static final int SHAPE_RECTANGLE = 1;
        private static final int SHAPE_CIRCLE = 2;
        private static final int SHAPE_OUTLINE = 4;
        private static final int SHAPE_UNDERLINE = 8;
        private static final int SHAPE_TRANSPARENT = 16;

        /**
         * Tests bits in a fixed priority and the first match wins: 6 (circle and outline bits)
         * yields CIRCLE, 3 yields RECTANGLE, and a value with none of the five bits yields OTHER.
         */
        public ShapeType get() {
            return isShape(SHAPE_RECTANGLE) ? ShapeType.RECTANGLE
                    : isShape(SHAPE_CIRCLE) ? ShapeType.CIRCLE
                    : isShape(SHAPE_OUTLINE) ? ShapeType.OUTLINE
                    : isShape(SHAPE_UNDERLINE) ? ShapeType.UNDERLINE
                    : isShape(SHAPE_TRANSPARENT) ? ShapeType.TRANSPARENT
                    : ShapeType.OTHER;
        }
    }

    public class Anchor {
        private static final int SETTING_ANCHOR_LEFT = 8192;
        private static final int SETTING_ANCHOR_CENTER = 16384;
        private static final int SETTING_ANCHOR_RIGHT = 32768;
        private static final int SETTING_ANCHOR_TOP = 65536;
        private static final int SETTING_ANCHOR_MIDDLE = 131072;
        private static final int SETTING_ANCHOR_BOTTOM = 262144;

        /**
         * Horizontal anchors are checked before vertical ones, so only one axis is reported: 8192
         * + 65536 (left and top) yields LEFT.
         */
        public AnchorType get() {
            return getSetting(SETTING_ANCHOR_LEFT) ? AnchorType.LEFT
                    : getSetting(SETTING_ANCHOR_CENTER) ? AnchorType.CENTER
                    : getSetting(SETTING_ANCHOR_RIGHT) ? AnchorType.RIGHT
                    : getSetting(SETTING_ANCHOR_TOP) ? AnchorType.TOP
                    : getSetting(SETTING_ANCHOR_MIDDLE) ? AnchorType.MIDDLE
                    : getSetting(SETTING_ANCHOR_BOTTOM) ? AnchorType.BOTTOM
                    : AnchorType.OTHER; // No anchor setting present
        }
    }

    public enum ShapeType {
        CIRCLE, OUTLINE, UNDERLINE, TRANSPARENT,
        RECTANGLE, OTHER
    }

    /**
     * Reads gallery flags from IssueHyperlinkShapeId through isShape, not from Settings. The flags
     * are independent, so several can be true at once, and they share bits with Shape; for example
     * bit 1 means both RECTANGLE and isStandard.
     */
    public class GalleryType {

        private static final int GALLERY_NORMAL = 1;
        private static final int GALLERY_VERTICAL = 2;
        private static final int GALLERY_ANIMATED = 8;
        private static final int GALLERY_360 = 4;
        private static final int GALLERY_PAN = 32;
        private static final int GALLERY_FLIP = 64;
        private static final int GALLERY_ALLOW_SAVE = 16;

        public boolean isStandard() {
            return isShape(GALLERY_NORMAL);
        }

        public boolean isAnimated() {
            return isShape(GALLERY_ANIMATED);
        }

        public boolean is360() {
            return isShape(GALLERY_360);
        }

        public boolean isPan() {
            return isShape(GALLERY_PAN);
        }

        public boolean isVertical() {
            return isShape(GALLERY_VERTICAL);
        }

        public boolean isFlip() {
            return isShape(GALLERY_FLIP);
        }
    }

    /**
     * Unlike the other views, this one matches LinkTypeId by equality, so a picker has exactly one
     * kind; a combined value such as 5 satisfies none of the predicates.
     */
    public class Type {
        /**
         * Negative, so it cannot equal any of the positive power-of-two kinds; the ePub
         * constructor assigns it.
         */
        private static final int TYPE_EPUB_LINK = -100; // This is non-standard and is used as the epub article link
        private static final int TYPE_URL = 1;
        private static final int TYPE_PAGE_JUMP = 2;
        private static final int TYPE_VIDEO = 4;
        private static final int TYPE_AUTOVIDEO = 16;
        private static final int TYPE_GALLERY = 8;
        private static final int TYPE_360_GALLERY = 512;
        private static final int TYPE_AUDIO = 256;
        private static final int TYPE_EMAIL = 32;
        private static final int TYPE_PHONE = 128;
        private static final int TYPE_CROSSWORD = 1024;
        private static final int TYPE_WEBVIEW = 4096;
        private static final int TYPE_TEXTBLOCK = 8192;
        private static final int TYPE_EMBEDDED_HTML = 16384;
        private static final int TYPE_HOTSPOT = 2048;
        private static final int TYPE_MULTI_HOTSPOT = 32768;
        private static final int TYPE_CLOSE_BUTTON = 65536;
        private static final int TYPE_HEIGHT = 131072;
        private static final int TYPE_TEXT_MESSAGE = 524288;

        public boolean isAllWebviewTypes() {
            return LinkTypeId == TYPE_WEBVIEW
                    || LinkTypeId == TYPE_TEXTBLOCK
                    || LinkTypeId == TYPE_EMBEDDED_HTML;
        }

        /**
         * This group and isStandardButton overlap on URL, email and text message. Hotspot belongs
         * only to this group, and page jump, phone and audio belong only to isStandardButton.
         */
        public boolean isButton() {
            return LinkTypeId == TYPE_URL
                    || LinkTypeId == TYPE_EMAIL
                    || LinkTypeId == TYPE_HOTSPOT
                    || LinkTypeId == TYPE_TEXT_MESSAGE;
        }

        public boolean isStandardButton() {
            return LinkTypeId == TYPE_PAGE_JUMP
                    || LinkTypeId == TYPE_PHONE
                    || LinkTypeId == TYPE_EMAIL
                    || LinkTypeId == TYPE_URL
                    || LinkTypeId == TYPE_AUDIO
                    || LinkTypeId == TYPE_TEXT_MESSAGE;
        }

        public boolean IsHotSpotActivator() {
            return LinkTypeId == TYPE_HOTSPOT
                    || LinkTypeId == TYPE_MULTI_HOTSPOT
                    || LinkTypeId == TYPE_CLOSE_BUTTON;
        }

        /**
         * Needs a video kind plus either a shape that resolves to CIRCLE or the fullscreen hotspot
         * setting. TYPE_AUTOVIDEO alone is not enough: LinkTypeId 16 with shape 1 and Settings 0
         * returns false.
         */
        public boolean isAutoStartVideo() {
            return isVideo() &&
                    (getShape().get() == ShapeType.CIRCLE ||
                            getSettings().isFullScreenHotSpot());
        }

        public boolean isVideo() {
            return LinkTypeId == TYPE_VIDEO ||
                    LinkTypeId == TYPE_AUTOVIDEO;
        }

        public boolean isTextMessage() {
            return LinkTypeId == TYPE_TEXT_MESSAGE;
        }

        public boolean isEpub() {
            return LinkTypeId == TYPE_EPUB_LINK;
        }

        public boolean isGallery() {
            return LinkTypeId == TYPE_GALLERY ||
                    LinkTypeId == TYPE_360_GALLERY;
        }

        public boolean isAudio() {
            return LinkTypeId == TYPE_AUDIO;
        }

        public boolean isEmbeddedHtml() {
            return LinkTypeId == TYPE_EMBEDDED_HTML;
        }

        public boolean isHotSpot() {
            return LinkTypeId == TYPE_HOTSPOT;
        }

        public boolean isMultiHotSpot() {
            return LinkTypeId == TYPE_MULTI_HOTSPOT;
        }

        public boolean isCloseButton() {
            return LinkTypeId == TYPE_CLOSE_BUTTON;
        }

        /**
         * A new type needs a case here or it prints as an empty string.
         */
        private String getTypeToString() {
            // A LinkTypeId with no matching case, such as 0 from the no-argument constructor,
            // leaves this empty string as the result.
            String value = "";
            switch (LinkTypeId) {
                case TYPE_EPUB_LINK:
                    value = "EPub";
                    break;
                case TYPE_URL:
                    value = "Url";
                    break;
                case TYPE_PAGE_JUMP:
                    value = "Page Jump";
                    break;
                case TYPE_VIDEO:
                    value = "Video";
                    break;
                case TYPE_GALLERY:
                    value = "Gallery";
                    break;
                case TYPE_AUTOVIDEO:
                    value = "Auto Video";
                    break;
                case TYPE_EMAIL:
                    value = "Email";
                    break;
                case TYPE_PHONE:
                    value = "Phone";
                    break;
                case TYPE_AUDIO:
                    value = "Audio";
                    break;
                case TYPE_360_GALLERY:
                    value = "360 Gallery";
                    break;
                case TYPE_CROSSWORD:
                    value = "Crossword";
                    break;
                case TYPE_HOTSPOT:
                    value = "Hotspot";
                    break;
                case TYPE_WEBVIEW:
                    value = "Webview";
                    break;
                case TYPE_TEXTBLOCK:
                    value = "Textblock";
                    break;
                case TYPE_EMBEDDED_HTML:
                    value = "Embedded Html";
                    break;
                case TYPE_MULTI_HOTSPOT:
                    value = "Multi Hotspot";
                    break;
                case TYPE_CLOSE_BUTTON:
                    value = "Close button";
                    break;
                case TYPE_HEIGHT:
                    value = "Height";
                    break;
                case TYPE_TEXT_MESSAGE:
                    value = "Text Message";
                    break;
            }
            return value;
        }

        public boolean isTextBlock() {
            return LinkTypeId == TYPE_TEXTBLOCK;
        }

        public boolean isHeight() {
            return LinkTypeId == TYPE_HEIGHT;
        }

        public boolean isPageJump() {
            return LinkTypeId == TYPE_PAGE_JUMP;
        }

        public boolean isWebView() {
            return LinkTypeId == TYPE_WEBVIEW;
        }

        public boolean isUrl() {
            return LinkTypeId == TYPE_URL;
        }

        public boolean isPhone() {
            return LinkTypeId == TYPE_PHONE;
        }

        public boolean isEmail() {
            return LinkTypeId == TYPE_EMAIL;
        }
    }
}
