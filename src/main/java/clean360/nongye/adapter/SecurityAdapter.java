/*
 * Binds a list of SecurityEntity records to list rows, choosing one of two row layouts from the
 * "utype" integer in SharePreferenceUtil. The type is read in the constructor and again in
 * updateData, so the layout choice only changes when a new list is handed over. getView inflates
 * or recycles a row through ViewHolder, then fills in status, company and date, plus the phone for
 * types other than 1.
 */
package clean360.nongye.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import clean360.nongye.R;
import clean360.nongye.entity.base.SecurityEntity;
import clean360.nongye.util.SharePreferenceUtil;

import java.util.ArrayList;

public class SecurityAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<SecurityEntity> mSecurityList = new ArrayList<SecurityEntity>();
    /**
     * Cached "utype" preference, default 0; 1 selects adapter_security_item, any other value
     * selects adapter_security_item_new.
     */
    private int mType;

    public SecurityAdapter(Activity activity, ArrayList<SecurityEntity> mSecurityList) {
        this.mActivity = activity;
        this.mSecurityList = mSecurityList;
        mType = SharePreferenceUtil.getInstance(mActivity).getInt(
                "utype", 0);
    }

    @Override
    public int getCount() {
        return mSecurityList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSecurityList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        // Returns the same value for every position; declaring two types keeps rows recycled under
        // one layout from being reused after updateData switches mType.
        return 1 == mType ? 0 : 1;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout follows the type; getItemViewType keeps recycled rows to their own layout.
            // tv_phone is looked up only for the non-1 layout, so it stays null when the type is 1.
            if (1 == mType) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.adapter_security_item, null);
            } else {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.adapter_security_item_new, null);
                holder.tv_phone = (TextView) convertView
                        .findViewById(R.id.tv_phone);

            }
            holder.tv_status = (TextView) convertView
                    .findViewById(R.id.tv_status);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_commpany = (TextView) convertView.findViewById(R.id.tv_commpany);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SecurityEntity mSecurityEntity = mSecurityList.get(position);
        // A bizStatus of 1 gets the blue background and the accepted label; any other value,
        // including 0, gets the red-yellow one.
        if (1 == mSecurityEntity.getBizStatus()) {
            holder.tv_status.setBackgroundResource(R.drawable.general_blue);
            holder.tv_status.setText("已受理");
        } else {
            holder.tv_status.setBackgroundResource(R.drawable.general_red_yellow);
            holder.tv_status.setText("未受理");
        }
        if (mType != 1) {
            holder.tv_phone.setText(mSecurityEntity.getApplyPhone());
        }
        holder.tv_commpany.setText(mSecurityEntity.getCompanyName());
        if (!TextUtils.isEmpty(mSecurityEntity.getCreateTime())){
            // Dashes become dots and the first ten characters are kept, so a value shaped like
            // yyyy-MM-dd HH:mm:ss shows as yyyy.MM.dd; this needs at least ten characters.
            String substring = mSecurityEntity.getCreateTime().replace("-", ".");
            holder.tv_date.setText(substring.substring(0, 10));
        }else{
            // Cleared explicitly so a recycled row does not keep the previous item's date.
            holder.tv_date.setText("");
        }
        return convertView;

    }

    /**
     * Swaps the list reference and rereads "utype" before notifyDataSetChanged, so the redraw uses
     * both the new data and the current layout choice.
     */
    public void updateData(ArrayList<SecurityEntity> mSecurityList) {
        this.mSecurityList = mSecurityList;
        mType = SharePreferenceUtil.getInstance(mActivity).getInt(
                "utype", 0);
        notifyDataSetChanged();
    }

    /**
     * Stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    static final class ViewHolder {
        TextView tv_status;
        TextView tv_commpany;
        TextView tv_phone;
        TextView tv_date;
    }
}
