/*
 * Builds the grid view for a recommended item: the item's type picks a layout from a static table,
 * the layout is inflated as a BaseRecommendGridItem, and the item is bound with the factory's
 * resource context and image loader.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.RecommendItem;
import miui.mihome.resourcebrowser.model.RecommendItem$RecommendType;
import miui.mihome.resourcebrowser.util.AsyncImageLoader;

public class RecommendViewFactory implements ItemViewProvider {
    /**
     * Shared by all instances and filled once in the static block; PAGE and PACK use the same
     * layout.
     */
    private static Map<RecommendItem$RecommendType, Integer> layoutIdMap = new HashMap();
    private Context mContext;
    private ResourceContext mResContext;
    private AsyncImageLoader mImageDecoder;

    static {
        layoutIdMap.put(RecommendItem$RecommendType.SINGLE, Integer.valueOf(2130903573));
        layoutIdMap.put(RecommendItem$RecommendType.PAGE, Integer.valueOf(2130903572));
        layoutIdMap.put(RecommendItem$RecommendType.PACK, Integer.valueOf(2130903572));
        layoutIdMap.put(RecommendItem$RecommendType.LINK, Integer.valueOf(2130903574));
    }

    public RecommendViewFactory(Context context, ResourceContext resourceContext, AsyncImageLoader imageDecoder) {
        this.mContext = context;
        this.mResContext = resourceContext;
        this.mImageDecoder = imageDecoder;
    }

    @Override
    public View createView(GridItem item) {
        // Null is returned for a null item or an UNKNOWN type, so callers must handle a missing
        // view.
        if (item == null) {
            return null;
        }
        RecommendItem recommendItem = (RecommendItem) item;
        RecommendItem$RecommendType recommendType = recommendItem.getItemType();
        if (recommendType == RecommendItem$RecommendType.UNKNOWN) {
            return null;
        }
        // The type needs a map entry, since a null lookup fails at intValue(), and the layout root
        // must be a BaseRecommendGridItem; with no parent given, placing the view is left to the
        // caller.
        BaseRecommendGridItem itemView = (BaseRecommendGridItem) LayoutInflater.from(this.mContext).inflate(((Integer) layoutIdMap.get(recommendType)).intValue(), null, false);
        itemView.bind(recommendItem, this.mResContext, this.mImageDecoder);
        return itemView;
    }
}
