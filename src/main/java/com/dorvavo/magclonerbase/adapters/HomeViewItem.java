/*
 * Describes one section of a home screen. It holds an ordering number (type), a view type that
 * selects how it is displayed, an optional title and subtitle, and either a single item or a list
 * of items, plus an optional store category and card action listener. Items compare and test equal
 * by type alone, so sorting orders sections by type and treats two entries with the same type as
 * equal. An item can be written to a Parcel and rebuilt from one; the class of each payload is
 * written ahead of it so the reader can get a class loader for it.
 */
package com.dorvavo.magclonerbase.adapters;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dorvavo.magclonerbase.pm.views.PmCardBase;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.pocketmags.StoreCategory;

import java.util.ArrayList;

public class HomeViewItem<T extends Parcelable> implements Parcelable, Comparable
{
    //Display types
    public static final int TYPE_HEADER = 0;
    /**
     * These values are matched against viewType, not type, in getDisplayType.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_CAROUSEL = 2;
    public static final int TYPE_GRID = 3;
    public static final int TYPE_LIST = 4;
    public static final int TYPE_FEATURED = 5;
    public static final int TYPE_NEWEST = 6;
    public static final int TYPE_SECTION = 7;
    public static final int TYPE_PROMO = 8;
    public static final int TYPE_FOOTER = 9;

    //Styles
    public static final int STYLE_NONE = 0;
    public static final int STYLE_SMALL = 1;
    public static final int STYLE_MEDIUM = 2;
    public static final int STYLE_LARGE = 3;
    public static final int STYLE_WIDE = 4;
    public static final int STYLE_FULL = 5;


    /**
     * Rebuilds items through the Parcel constructor, which reads the fields back in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<HomeViewItem> CREATOR = new Parcelable.Creator<HomeViewItem>()
    {
        @Override
        public HomeViewItem createFromParcel(Parcel source)
        {
            return new HomeViewItem(source);
        }

        @Override
        public HomeViewItem[] newArray(int size)
        {
            return new HomeViewItem[size];
        }
    };
    private int type;
    private StoreCategory category;
    private String title;
    private String subTitle;
    private T item;
    /**
     * Not written to the Parcel, so an item rebuilt from one has no listener.
     */
    private PmCardBase.CardActionListener registerListener;
    private int viewType;
    private ArrayList<T> items;

    @Override
    public int compareTo(@NonNull Object another)
    {
        // The argument is cast without a check, so comparing with anything other than a
        // HomeViewItem throws ClassCastException.
        return compareType((HomeViewItem) another);
    }

    /**
     * The list constructor leaves item null, the single-item one leaves items null, and the
     * two-int one sets neither and no title.
     */
    public HomeViewItem(ArrayList<T> items, int type, String title, int viewType)
    {
        this.items = items;
        this.type = type;
        this.title = title;
        this.viewType = viewType;
    }

    public HomeViewItem(T item, int type, String title, int viewType)
    {
        this.item = item;
        this.type = type;
        this.title = title;
        this.viewType = viewType;
    }

    public HomeViewItem(int type, int viewType)
    {
        this.type = type;
        this.viewType = viewType;
    }

    public int getDisplayType()
    {
        // Maps viewType to a display slot: header, grid and newest share 0, featured is 2, section
        // 3, promo 4, footer 5, and banner, carousel, list or any unknown value fall to 1.
        switch(viewType)
        {
            case TYPE_HEADER:
            case TYPE_GRID:
            case TYPE_NEWEST:
                return 0;
            case TYPE_FEATURED:
                return 2;
            case TYPE_SECTION:
                return 3;
            case TYPE_PROMO:
                return 4;
            case TYPE_FOOTER:
                return 5;
            default:
                return 1;
        }
    }

    public int getViewType()
    {
        return viewType;
    }

    public Issue getFirstUnownedIssue()
    {
        // Returns the first list entry that is an Issue and not owned, skipping entries of other
        // types. If none qualifies it falls back to the first element. A null list gives null.
        if(items != null)
        {
            for(T item : items)
            {
                if(item instanceof Issue)
                {
                    if(!((Issue) item).isOwned())
                    {
                        return (Issue) item;
                    }
                }
            }

            return (Issue) items.get(0);
        }

        return null;
    }

    public int compareType(@NonNull HomeViewItem homeViewItem)
    {
        // Plain subtraction of the type numbers, so the sign gives the order; for example type 2
        // against type 5 gives -3 and sorts first.
        return type - homeViewItem.getType();
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality follows the same rule as compareType returning 0: only type counts.
        return o instanceof HomeViewItem && ((HomeViewItem) o).getType() == getType();
    }

    public int getType()
    {
        return type;
    }

    public StoreCategory getCategory()
    {
        return category;
    }

    public void setCategory(StoreCategory category)
    {
        this.category = category;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }

    public PmCardBase.CardActionListener getRegisterListener()
    {
        return registerListener;
    }

    public void setRegisterListener(PmCardBase.CardActionListener registerListener)
    {
        this.registerListener = registerListener;
    }

    public ArrayList<T> getItems()
    {
        return items;
    }

    public T getItem()
    {
        return item;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

        //Objects collection
        if(items == null || items.size() == 0)
        {
            // An empty list is written the same way as a null one, so after a round trip it reads
            // back as null.
            dest.writeInt(0);
        } else
        {
            dest.writeInt(items.size());
            // Only the first element's class is written, and its class loader is then used to read
            // the whole list.
            Class objectsType = items.get(0).getClass();
            dest.writeSerializable(objectsType);
            dest.writeList(items);
        }

        //Object
        if(item == null)
        {
            // A 0 or 1 flag marks whether a single item and its class follow.
            dest.writeInt(0);
        } else
        {
            dest.writeInt(1);
            Class objectType = item.getClass();
            dest.writeSerializable(objectType);
            dest.writeParcelable(item, flags);
        }

        // The remaining fields follow in a fixed order that the Parcel constructor must read in
        // the same order.
        dest.writeInt(type);
        dest.writeParcelable(category, flags);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeInt(viewType);
    }

    public HomeViewItem(Parcel in)
    {
        //Objects collection
        int size = in.readInt();
        if(size == 0)
        {
            items = null;
        } else
        {
            // This local named type hides the int field, which is why the field is assigned
            // through this.type further down.
            Class<?> type = (Class<?>) in.readSerializable();
            items = new ArrayList<T>(size);
            in.readList(items, type.getClassLoader());
        }

        //Object
        int exists = in.readInt();
        if(exists > 0)
        {
            Class<?> type = (Class<?>) in.readSerializable();
            item = in.readParcelable(type.getClassLoader());
        }

        this.type = in.readInt();
        // Read with StoreCategory's loader to match the writeParcelable call on the writing side;
        // a null category reads back as null.
        this.category = in.readParcelable(StoreCategory.class.getClassLoader());
        this.title = in.readString();
        this.subTitle = in.readString();
        this.viewType = in.readInt();
    }
}
