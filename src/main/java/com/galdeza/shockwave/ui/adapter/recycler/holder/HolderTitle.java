/*
 * Section header holder that shows either a blank spacer or a title row with an optional more
 * button, chosen from the bound LinkInfoItem. bind stores the item in item2 and sets visibility
 * from its title, label, image and link. Clicks on the more button, wired by the generated
 * binding, read item2 to open a list screen or post a home-change event.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventHomeItemChange;
import com.galdeza.shockwave.ui.MoreListActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.LinkInfoItem;

import de.greenrobot.event.EventBus;

public class HolderTitle extends HolderBase<LinkInfoItem> {
    @BindView(R.id.view_title)
    TextView view_title;
    @BindView(R.id.view_more)
    RelativeLayout view_more;
    @BindView(R.id.view_more_text)
    View view_more_text;
    @BindView(R.id.title_null)
    View title_null;
    @BindView(R.id.title_layout)
    View title_layout;

    private LinkInfoItem item2;
    public HolderTitle(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Replaces the application context stored by the base constructor with the view's own
        // context.
        context = itemView.getContext();
    }

    public void bind(LinkInfoItem item) {
        item2=item;
        // An empty or null title shows only the spacer and leaves the other views untouched.
        if(TextUtils.isEmpty(item.getTitle())){
            title_null.setVisibility(View.VISIBLE);
            title_layout.setVisibility(View.GONE);
        }else {
            title_null.setVisibility(View.GONE);
            title_layout.setVisibility(View.VISIBLE);
            view_title.setText(item2.getTitle());
            // Label M hides the more button whatever the image or link are.
            if(item2.getLabel()!=null&&item2.getLabel().equals("M")){
                view_more.setVisibility(View.GONE);
            }else {
                view_more_text.setVisibility("MORE".equals(item2.getImage()) ? View.VISIBLE : View.GONE);
                // Example: image MORE with a link shows the button and its text; image
                // HOME_RECOMMEND shows the button without the text; image HOME hides the button.
                if (("MORE".equals(item2.getImage())&& TextUtils.isEmpty(item2.getLink()))||"HOME".equals(item2.getImage())) {
                    view_more.setVisibility(View.GONE);
                } else {
                    view_more.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(R.id.view_more)
    protected void showMore(View v) {
        // A switch on a null string would throw, so a missing image ends the click here; any value
        // other than the three cases also does nothing.
        if (item2.getImage() == null) {
            return;
        }
        switch (item2.getImage()) {
            case "MORE":
                Intent intent = new Intent(v.getContext(), MoreListActivity.class);
                intent.putExtra("title", item2.getTitle());
                intent.putExtra("cid", item2.getLink());
                v.getContext().startActivity(intent);
                break;
            case "HOME":
                EventBus.getDefault().post(new EventHomeItemChange("HOME", item2.getDesc(),item2.getTitle()));
                break;
            case "HOME_RECOMMEND":
                EventBus.getDefault().post(new EventHomeItemChange("HOME_RECOMMEND", item2.getLink(),item2.getTitle()));
                break;
        }
    }

}
