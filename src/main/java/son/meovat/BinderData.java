/*
 * Feeds a list view with one row per Meovat. getCount sizes the list from meoVatList, and getView
 * inflates the row layout only when no recycled view is passed in, caching the row's child views
 * in a ViewHolder stored as the view's tag. Each row shows the title, the item count followed by "
 * mục", an empty tvTemp, and an image that Picasso loads from a remote path built from the item's
 * link. getlink and gettieude let callers read an item's fields by position.
 */
package son.meovat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class BinderData extends BaseAdapter {
    private gapgiayActivity context;
    private int layout;
    private List<Meovat> meoVatList;

    public BinderData(gapgiayActivity context, int layout, List<Meovat> meoVatList) {
        this.context = context;
        this.layout = layout;
        this.meoVatList = meoVatList;
    }


    @Override
    public int getCount() {
        return meoVatList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * Reads from the same list getView draws, so pos must be between 0 and getCount()-1 or
     * List.get throws.
     */
    public String getlink(int pos)
    {
        return meoVatList.get(pos).getLink();
    }
    public String gettieude(int pos)
    {
        return meoVatList.get(pos).getTieuDe();
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null)
        {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layout,null);//chuyến file xml chứa control ở thành control
            //ánh xạ
            holder.tvtieude = view.findViewById(R.id.tvtieude);
            holder.tvTemp = view.findViewById(R.id.tvTemp);
            holder.tvCondition = view.findViewById(R.id.tvCondition);
            holder.list_image = view.findViewById(R.id.list_image);
            holder.arrow = view.findViewById(R.id.arrow);
            view.setTag(holder);
        }else {
            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // are skipped.
            holder = (ViewHolder) view.getTag();
        }
        Meovat meovat = meoVatList.get(i);
        holder.tvtieude.setText(meovat.getTieuDe());
        holder.tvCondition.setText(meovat.getSoMuc()+" mục");

        // Cleared on every bind so a recycled row does not keep text from an earlier item.
        holder.tvTemp.setText("");
        // Example: a link of "abc" gives a path ending in "/abc.jpg", which Picasso loads
        // asynchronously into the row's ImageView.
        Picasso.get().load("https://content.example/MeoVatCuocSong/"+meovat.getLink()+".jpg").into(holder.list_image);
        return view;
    }


    private class ViewHolder{
        TextView tvtieude;
        TextView tvTemp;
        TextView tvCondition;
        ImageView list_image;
        ImageView arrow;
    }
}
