/*
 * Turns each component of a catalog into one list view, with the branch chosen in a fixed order.
 * The widget number is checked before the style, so a component that matches both goes by its
 * widget. Most branches build a holder and bind the component to it. The live-channel branch and
 * the plain title fallback reuse the recycled view when it fits; the other branches inflate anew
 * each time. The pinned, small-video and programme-library branches parse the component's
 * "element" array into articles and open a tapped one using the article's type and this catalog.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.TopArticleAdapter;
import com.fenralia.app.newsmodule.adaptor.video.vod.SmallVideoListAdapter;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinLiveComponent;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinProLibHolder;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The views of a catalog's components, one per component. */
public class ComponentListItemStyleAdaptor extends BaseAdaptor {
    private final Context context;
    public CatalogItem catalogItem;
    public boolean isElderlyArea;
    /** The tag of the page's bottom list, which tab components send their catalog to. */
    public String fragmentName;

    public ComponentListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        this.context = context;
        this.catalogItem = catalogItem;
    }

    @Override
    public void setListContentData(List items) {
        super.setListContentData(items);
        // The list is redrawn as soon as its components are replaced.
        notifyDataSetChanged();
    }

    @Override
    public ComponentItem getItem(int position) {
        return (ComponentItem) super.getItem(position);
    }

    /**
     * The view of a component by its widget and style: 999914 the elderly-area switch; 99993 (with
     * a title), 999911/999912 (tabs) and style 2 the equal-cell grid; style 26 the image banner;
     * style 16 the subscribe strip; style 23 the live channels; style 27 the pinned articles; style 28 a grid of small videos;
     * style 29 the programme library's tiles. Any other shows its title, and opens its navigate when tapped. The articles
     * of 27, 28 and 29 are the component's elements, and a tap opens the article.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComponentItem item = getItem(position);
        // Each component is given its list position before it is bound.
        item.componentIndex = position;
        LayoutInflater inflater = LayoutInflater.from(context);
        int widget = item.getWidget();
        if (widget == 999914) {
            ElderlyAreaSwitchItemHolder holder = new ElderlyAreaSwitchItemHolder(inflater.inflate(R.layout.component_elderly_switch, parent, false));
            holder.setViewHolderData(item);
            return holder.itemView;
        }
        // These four cases share the equal-cell grid. Its holder gets the page's bottom-list tag
        // and the area before binding.
        if (widget == 99993 || widget == 999911 || widget == 999912 || item.getStyle() == 2) {
            EqualbannerHodler holder = new EqualbannerHodler(inflater.inflate(R.layout.component_equalbanner, parent, false));
            holder.otherData = fragmentName;
            holder.isElderlyArea = isElderlyArea;
            holder.setViewHolderData(item);
            return holder.itemView;
        }
        if (item.getStyle() == 26) {
            Component26Holder holder = new Component26Holder(inflater.inflate(R.layout.component26_item, parent, false));
            holder.bindViewHolder(item);
            return holder.itemView;
        }
        if (item.getStyle() == 16) {
            ComponentSubscribe16Style holder = new ComponentSubscribe16Style(inflater.inflate(R.layout.component_subscribe16, parent, false));
            // The subscribe holder needs the catalog before it binds.
            holder.catalogItem = catalogItem;
            holder.setViewHolderData(item);
            return holder.itemView;
        }
        if (item.getStyle() == 23) {
            // the live component keeps playing as the list lays itself out again: its view is reused
            ShanShiPinLiveComponent holder = convertView != null && convertView.getTag() instanceof ShanShiPinLiveComponent
                    ? (ShanShiPinLiveComponent) convertView.getTag()
                    : new ShanShiPinLiveComponent(inflater.inflate(R.layout.component_live_shanshipin, parent, false));
            // The holder is stored as the view's tag so that a later call with this view finds and
            // rebinds the same holder instead of inflating a new one.
            holder.itemView.setTag(holder);
            // For the live holder, the page tag travels on the component itself.
            item.fragmentNavName = fragmentName;
            holder.bindViewHolder(item);
            return holder.itemView;
        }
        if (item.getStyle() == 27 || item.getStyle() == 28 || item.getStyle() == 29) {
            RecyclerView list = new RecyclerView(context);
            List<ArticleItem> articles = new ArrayList<>();
            JSONArray elements = item.orginDataObject.optJSONArray("element");
            // A missing "element" array leaves the list empty; each element goes through
            // ArticleItem.parse.
            for (int i = 0; elements != null && i < elements.length(); i++) articles.add(ArticleItem.parse(elements.optJSONObject(i)));
            if (item.getStyle() == 27) {
                TopArticleAdapter adapter = new TopArticleAdapter(R.layout.top_article_item);
                adapter.setLabel(context.getString(R.string.tag_top));
                adapter.setNewData(articles);
                // A tap goes by the clicked index into the same articles list the adapter shows.
                adapter.setOnItemClickListener((a, v, i) -> open(articles.get(i)));
                list.setLayoutManager(new LinearLayoutManager(context));
                list.setAdapter(adapter);
            } else if (item.getStyle() == 29) {
                // Programme tiles sit three per row, and each is bound to its article and opens it
                // when tapped.
                list.setLayoutManager(new GridLayoutManager(context, 3));
                list.setAdapter(new RecyclerView.Adapter<ShanShiPinProLibHolder>() {
                    @Override
                    public ShanShiPinProLibHolder onCreateViewHolder(ViewGroup group, int type) {
                        return new ShanShiPinProLibHolder(inflater.inflate(R.layout.shanshipin_prolib_item, group, false));
                    }

                    @Override
                    public void onBindViewHolder(ShanShiPinProLibHolder holder, int i) {
                        holder.setBaseNewsItemData(articles.get(i));
                        holder.itemView.setOnClickListener(v -> open(articles.get(i)));
                    }

                    @Override
                    public int getItemCount() {
                        return articles.size();
                    }
                });
            } else {
                // Style 28 shows small videos two per row, copied straight into the adapter's own
                // data list.
                SmallVideoListAdapter adapter = new SmallVideoListAdapter(context);
                adapter.getData().addAll(articles);
                adapter.setItemClickListener((i, v, article) -> open(article));
                list.setLayoutManager(new GridLayoutManager(context, 2));
                list.setAdapter(adapter);
            }
            // The nested list is built fresh every time and does not reuse convertView.
            return list;
        }
        // In the fallback, a recycled view is reused only when it is already a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Without a "navigate" key the listener is cleared, so a reused view cannot keep a handler
        // from another component.
        view.setOnClickListener(item.orginDataObject.has("navigate")
                ? v -> ComponentClickUtils.OpenItemComponent(v.getContext(), item, null) : null);
        // This is 12 dp of padding on every side, converted to pixels for this screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(item.getTitle());
        return view;
    }

    private void open(ArticleItem article) {
        // The article's own type picks how it opens, and the catalog is passed along with it.
        NewsItemClickUtils.OpenItemNewsHandle(context, article.getType(), article, catalogItem);
    }
}
