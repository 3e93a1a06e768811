/*
 * Model of a subscription response whose value holds expiry dates, issue frequency, a count of
 * subs remaining, an active flag and the list of purchase options. GetSubscriptionsValue derives
 * several results from these: the subscribe button text, the free-trial issue count, the options
 * on offer (auto-renewables if any exist, otherwise credit subs, sorted), the option with the
 * highest saving, and whether a valid subscription already exists. It travels between Android
 * components as a Parcelable, with the read order matched to the write order field for field.
 */
package com.dorvavo.magclonerreader.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.comparators.SubscriptionSorter;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;
import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;
import com.dorvavo.magclonerreader.pricing.SubscriptionPricing;
import com.dorvavo.magclonerreader.utils.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class GetSubscriptions extends BaseJsonResponse
{
    public GetSubscriptionsValue value;

    /**
     * Returns the raw list only when it has at least one entry; a missing value, a missing list or
     * an empty list gives null.
     */
    public ArrayList<SubsInfoAppData> getSubsInfoAppData(){
        if(value != null && value.ListSubsInfoAppData != null){
            if(value.ListSubsInfoAppData.size() > 0) {
                return value.ListSubsInfoAppData;
            }
        }
        return null;
    }

    public static class GetSubscriptionsValue implements Parcelable {

        String AndroidAutorenewableExpiryTime;
        String AppleAutoRenewableExpiryDate;
        String WindowsExpiryDate;
        int Frequency;
        int SubsRemaining;
        boolean HasActiveSubscription;
        ArrayList<SubsInfoAppData> ListSubsInfoAppData;

        public GetSubscriptionsValue(int subsRemaining, String appleAutoRenewableExpiryDate,
                                     boolean hasActiveSubscription, String androidAutorenewableExpiryTime,
                                     int frequency, String windowsExpiryDate,
                                     ArrayList<SubsInfoAppData> listSubsInfoAppData) {

            SubsRemaining = subsRemaining;
            AppleAutoRenewableExpiryDate = appleAutoRenewableExpiryDate;
            HasActiveSubscription = hasActiveSubscription;
            AndroidAutorenewableExpiryTime = androidAutorenewableExpiryTime;
            Frequency = frequency;
            WindowsExpiryDate = windowsExpiryDate;
            ListSubsInfoAppData = listSubsInfoAppData;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so a change on one side
         * alone misreads the fields after it. The list is created here, so it is never null after
         * unparcelling.
         */
        public GetSubscriptionsValue(Parcel parcel) {
            SubsRemaining = parcel.readInt();
            AppleAutoRenewableExpiryDate = parcel.readString();
            // Written with writeValue, so it comes back as a Boolean object and is unboxed here.
            HasActiveSubscription = (Boolean) parcel.readValue(null);
            AndroidAutorenewableExpiryTime = parcel.readString();
            Frequency = parcel.readInt();
            WindowsExpiryDate = parcel.readString();
            ListSubsInfoAppData = new ArrayList<SubsInfoAppData>();
            parcel.readTypedList(ListSubsInfoAppData ,SubsInfoAppData.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(SubsRemaining);
            parcel.writeString(AppleAutoRenewableExpiryDate);
            parcel.writeValue(HasActiveSubscription);
            parcel.writeString(AndroidAutorenewableExpiryTime);
            parcel.writeInt(Frequency);
            parcel.writeString(WindowsExpiryDate);
            parcel.writeTypedList(ListSubsInfoAppData);
        }

        /**
         * Leaves every field at its Java default: null, 0 or false.
         */
        protected GetSubscriptionsValue() {
        }

        /**
         * @return The Resource ID of the subscribe button text
         */
        public int getSubButtonText(){


            // A free trial on any option decides first; otherwise the size of the raw list, not
            // the filtered one, chooses between choose-option and single. With no trial and a null
            // list, size() throws.
            if(hasFreeTrial()){
                return R.string.subscribe_free_trial;
            }

            if(ListSubsInfoAppData.size() > 1){
                return R.string.subscribe_choose_option;
            }
            return R.string.subscribe_single;
        }

        public boolean hasFreeTrial(){
            if(ListSubsInfoAppData != null){
                for(SubsInfoAppData sub : ListSubsInfoAppData){
                    if(sub.hasFreeTrial()){
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * @return How many free issues to give as a free trial
         */
        public int getFreeIssueForTrial(){
            // Turns trial days into issues at the yearly frequency, truncating and adding one.
            // Frequency 12 with a 30-day trial gives 12/365 × 30 ≈ 0.99, truncated to 0, plus 1 =
            // 1 issue; frequency 52 with 14 days gives ≈ 1.99, so 1 + 1 = 2. No trial gives 1.
            double trialLength = getMaxFreeTrialLength();
            int issues = 1;
            if(trialLength > 0){
                double issuesPerDay = ((double)getFrequency()/(double)365);
                issues = (int)((issuesPerDay)*trialLength)+1;
            }

            return issues;
        }

        /**
         * The longest trial in days among options that report a free trial; 0 when none do or the
         * list is null.
         */
        public double getMaxFreeTrialLength(){
            double maxLength = 0;
            if(ListSubsInfoAppData != null){
                for(SubsInfoAppData sub : ListSubsInfoAppData){
                    if(sub.hasFreeTrial() && sub.getTrialLengthDays() > maxLength){
                        maxLength = sub.getTrialLengthDays();
                    }
                }
            }
            return maxLength;
        }

        public ArrayList<SubsInfoAppData> getListSubsInfoAppData() {

            // Auto-renewable options are offered whenever any exist, and credit options only when
            // there are none. Both helpers return null only for a null raw list.
            ArrayList<SubsInfoAppData> sortedSubs = getAutoRenewables();
            if(sortedSubs == null || sortedSubs.size() == 0)
                sortedSubs = getCreditSubs();

            if(sortedSubs != null && sortedSubs.size() > 0){
                // The sort works on a freshly built list, so ListSubsInfoAppData keeps its
                // original order.
                Collections.sort(sortedSubs, new SubscriptionSorter());
            }

            return sortedSubs;
        }

        private ArrayList<SubsInfoAppData> getAutoRenewables(){
            if(ListSubsInfoAppData == null){
                return null;
            }

            ArrayList<SubsInfoAppData> autoSubs = new ArrayList<SubsInfoAppData>();
            for(SubsInfoAppData sub : ListSubsInfoAppData){
                if(sub.isAutorenewable()){
                    autoSubs.add(sub);
                }
            }

            return autoSubs;
        }

        private ArrayList<SubsInfoAppData> getCreditSubs(){
            if(ListSubsInfoAppData == null){
                return null;
            }

            ArrayList<SubsInfoAppData> creditSubs = new ArrayList<SubsInfoAppData>();
            for(SubsInfoAppData sub : ListSubsInfoAppData){
                if(!sub.isAutorenewable()){
                    creditSubs.add(sub);
                }
            }

            return creditSubs;
        }

        /**
         * Finds the subscription with the highest saving for the latest issue given
         * @param issue The latest issue used to calculate subscription total
         * @return The best subscription option to buy, or null if there are no subs
         */
        public SubsInfoAppData getBestSubscription(Issue issue){
            // The first option is always taken, then replaced only by a strictly higher saving, so
            // on a tie the earlier option in sorted order stays. An empty option list returns
            // null, and a null raw list makes the loop throw.
            SubsInfoAppData bestSub = null;
            long pctSaving = 0;


            for(SubsInfoAppData subData : getListSubsInfoAppData()){

                // The saving is worked out per option against the given issue and this response's
                // frequency.
                SubscriptionPricing pricing = new SubscriptionPricing(subData, issue, this.getFrequency());

                if((bestSub == null) || pricing.getSavingPercentage() > pctSaving){
                    bestSub = subData;
                    pctSaving = pricing.getSavingPercentage();
                }
            }

            return bestSub;
        }

        /**
         * @return True if there is a subscription option to buy and the user does not have an active sub already 
         */
        public boolean canBuySub(){
            // False when there is nothing to offer or a valid subscription already exists; each
            // getListSubsInfoAppData call rebuilds and re-sorts the list.
            if((getListSubsInfoAppData() == null || getListSubsInfoAppData().size() == 0) || hasValidSubscription()){
                return false;
            }
            return true;
        }

        public int getSubsRemaining() {
            return SubsRemaining;
        }

        /**
         * The Android expiry is parsed as epoch milliseconds, so a non-numeric string throws
         * NumberFormatException. The Apple date is parsed only when there is no Android date or it
         * has passed, and the later of the two is returned. An Android date that ended yesterday
         * and an Apple date two months ahead give the Apple date.
         */
        public Date getExpiryDate() {
            Date androidDate = null;
            Date appleDate = null;

            if (AndroidAutorenewableExpiryTime != null) {
                long androidDateInt = Long.parseLong(AndroidAutorenewableExpiryTime);
                androidDate = new Date(androidDateInt);
            }

            if ((androidDate == null || androidDate.before(new Date())) && AppleAutoRenewableExpiryDate != null) {
                try {
                    // Parsed as midnight of that day in the default time zone; a parse failure
                    // returns null for the whole method, even when an Android date was found.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    appleDate = sdf.parse(AppleAutoRenewableExpiryDate);
                } catch (ParseException e) {
                    return null;
                }
            }

            if (androidDate != null && appleDate != null) { //Return the later date
                if (androidDate.after(appleDate)) {
                    return androidDate;
                } else {
                    return appleDate;
                }
            } else if (androidDate != null) {
                return androidDate;
            } else if (appleDate != null) {
                return appleDate;
            }

            return null;
        }

        public int getFrequency() {
            return Frequency;
        }

        public boolean hasValidSubscription(){
            return hasValidSubscription(new Date());
        }

        /**
         * Any one of three signals counts: the active flag, a positive SubsRemaining, or an expiry
         * after currentDate. The date parameter lets the check run against a fixed time instead of
         * now.
         */
        protected boolean hasValidSubscription(Date currentDate){
                boolean hasSub = HasActiveSubscription
                        || SubsRemaining > 0
                        || (getExpiryDate() != null && getExpiryDate().after(currentDate));


            AppLog.debug("GetSubscriptions","HasActiveSub: "+hasSub);
            return hasSub;
        }


        public static final Parcelable.Creator<GetSubscriptionsValue> CREATOR = new Parcelable.Creator<GetSubscriptionsValue>() {
            public GetSubscriptionsValue createFromParcel(Parcel in) {
                return new GetSubscriptionsValue(in);
            }

            public GetSubscriptionsValue[] newArray(int size) {
                return new GetSubscriptionsValue[size];
            }
        };
    }


}
