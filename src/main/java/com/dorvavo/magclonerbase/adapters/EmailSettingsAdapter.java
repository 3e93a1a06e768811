/*
 * Lists email notification settings as rows with a switch, optionally under a single header row.
 * The notification section passed to the constructor decides which flag of each setting drives its
 * switch. When the header is shown, adapter positions are shifted by one against the settings
 * list. A tap on a row flips its switch in place and reports the setting's list index and new
 * state to the toggle listener, which is left to update the data.
 */
package com.dorvavo.magclonerbase.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvavo.magclonerbase.model.EmailSettings;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmNotificationCentreBase;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class EmailSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private ArrayList<EmailSettings> settings;
    private final ActivityPmNotificationCentreBase.NotificationSection type;
    private boolean showHeader;
    private final OnSettingToggleListener listener;
    private final String headerText;

    /**
     * Receives the index into the settings list, not the adapter position, together with the
     * switch state after the tap.
     */
    public interface OnSettingToggleListener
    {
        void onSettingToggled(int position, boolean active);
    }

    public EmailSettingsAdapter(ArrayList<EmailSettings> settings,
                                boolean showHeader,
                                EmailSettingsAdapter.OnSettingToggleListener listener,
                                String headerText,
                                ActivityPmNotificationCentreBase.NotificationSection type)
    {
        this.settings = settings;
        this.showHeader = showHeader;
        this.listener = listener;
        this.headerText = headerText;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // getItemViewType returns the header type only for position 0 and only while the header is
        // on, so every other row gets an item holder.
        if(viewType == VIEW_TYPE_HEADER)
        {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_pm_email_notifications_header, parent, false));
        } else
        {
            return new ItemViewHolder(inflater.inflate(R.layout.item_pm_email_notifications_title, parent, false));
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // With the header on, adapter position 1 maps to setting 0; for example three settings
        // give four rows, and position 3 binds setting 2.
        if(showHeader)
        {
            if(position == 0)
            {
                ((HeaderViewHolder) holder).headerText.setText(headerText);
            } else
            {
                bindSettingRow((ItemViewHolder) holder, position - 1);
            }
        } else
        {
            bindSettingRow((ItemViewHolder) holder, position);
        }


    }

    private void bindSettingRow(final ItemViewHolder holder, final int position)
    {
        holder.nameText.setText(settings.get(position).getTitleName());

        boolean checked = false;

        // Sections not listed here leave the switch unchecked.
        switch(type)
        {
            case NEW_ISSUE:
                checked = settings.get(position).getActive();
                break;
            case OPTIN:
                checked = settings.get(position).getOptIn();
                break;
            case PARTNER_OPTIN:
                checked = settings.get(position).getPartnerOptIn();
                break;
        }

        holder.toggle.setChecked(checked);

        // The whole row is the click target. The switch is flipped before the callback so the
        // listener reads the new state. The settings list is not changed here, so a later rebind
        // shows the stored flag again unless the listener updates it.
        holder.rowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                holder.toggle.setChecked(!holder.toggle.isChecked());
                listener.onSettingToggled(position, holder.toggle.isChecked());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the header when it is shown; with no settings and no header the list
        // is empty.
        return settings.size() + (showHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        if(showHeader && position == 0)
        {
            return VIEW_TYPE_HEADER;
        } else
        {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Holds the single header label, filled with the text given to the constructor.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView headerText;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);

            headerText = (TextView) itemView.findViewById(R.id.notification_item_header_text);
        }
    }

    /**
     * Holds one setting row; rowView is the whole item view, so a tap anywhere on the row toggles
     * it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public Switch toggle;
        public TextView nameText;
        public View rowView;

        public ItemViewHolder(View itemView)
        {
            super(itemView);

            rowView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.item_pm_email_notifications_name);
            toggle = (Switch) itemView.findViewById(R.id.item_pm_email_notifications_switch);
        }
    }
}
