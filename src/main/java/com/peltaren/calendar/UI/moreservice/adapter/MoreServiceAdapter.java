/*
 * Binds a sectioned list of more-service entries, where each section header shows a title. By view
 * type, each item is a tool icon with a name, a fixed "more" entry, or a full-width banner strip
 * whose ads are handed to a BannerAdAdapter. Every header and item must be a ServiceAdapter, since
 * both bind paths cast to it.
 */
package com.peltaren.calendar.UI.moreservice.adapter;

import android.widget.ImageView;

import com.ralrazo.UI.R;
import com.ralrazo.utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionMultiEntity;
import com.peltaren.calendar.UI.moreservice.model.ServiceAdapter;
import com.peltaren.calendar.bean.ActionBean;
import com.peltaren.calendar.widget.HorizontalFlowView;

public class MoreServiceAdapter extends BaseSectionMultiItemQuickAdapter {

    public interface ItemListener {

    }

    public ItemListener listener;


    public MoreServiceAdapter() {
        super(R.layout.section_header_more_service, null);
        // Types 1 and 2 share the tool item layout and differ only in how bindItem fills it.
        addItemType(1, R.layout.almanac_layout_tools_item);
        addItemType(2, R.layout.almanac_layout_tools_item);
        addItemType(3, R.layout.almanac_layout_tools_banner);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, SectionMultiEntity section) {
        bindHeader(baseViewHolder, (ServiceAdapter) section);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, (ServiceAdapter) item);
    }

    protected void bindHeader(BaseViewHolder baseViewHolder, ServiceAdapter section) {
        baseViewHolder.setText(com.felink.ad.R.id.title, section.title);

    }

    protected void bindItem(BaseViewHolder baseViewHolder, ServiceAdapter item) {
        switch (baseViewHolder.getItemViewType()) {
            case 1: {
                ActionBean bean = item.data;
                ImageView icon = (ImageView) baseViewHolder.getView(R.id.ivIcon);
                ImageLoader.with(icon).loadUrl(bean.logo).intoView(icon);
                baseViewHolder.setText(R.id.tvName, bean.title);
                break;
            }
            case 2: {
                baseViewHolder.setImageResource(R.id.ivIcon, R.drawable.icon_entry_more);
                baseViewHolder.setText(R.id.tvName, R.string.more_text);
                break;
            }
            case 3: {

                // The banner spans all columns instead of taking a single grid cell.
                setFullSpan(baseViewHolder);

                HorizontalFlowView cell = (HorizontalFlowView) baseViewHolder.getView(R.id.banner);
                // When a view is rebound, the flow view's existing BannerAdAdapter is reused, so
                // setAds only recomputes when a different ad list is passed.
                if (!(cell.getAdapter() instanceof BannerAdAdapter)) {
                    cell.setAdapter(new BannerAdAdapter(false));
                }
                ((BannerAdAdapter) cell.getAdapter()).setAds(item.ads);
                break;
            }
        }
    }

    public void setListener(ItemListener l) {
        listener = l;
    }
}
