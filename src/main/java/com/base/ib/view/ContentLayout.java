/*
 * Root layout that switches between a content child and lazily inflated loading, empty,
 * server-error, network-error and no-network views, numbered as layers 0 to 5. findLayerView maps
 * a number to its view and records it as the current layer. showLayer, hideLayer and setViewLayer
 * then add, show or hide that view. The content view defaults to the first child, so the wrapped
 * content should be declared inside this layout. The retry button of each built-in empty or error
 * view is wired to one ReloadClickListener built with this layout.
 */
package com.base.ib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.common.LayerManager;
import com.pelvolin.library.R;

/**
 * 根布局管理了加载 数据 为空 网络错误的各种View
 * 可以直接使用  否则就根据
 * @link{LayerManager}重新实现
 *
 */
public class ContentLayout extends FrameLayout implements LayerManager {

    protected View loadingView;
    protected View contentView;
    protected View emptyView;
    protected View serverErrorView;
    protected View networkErrorView;
    protected View noNetworkView;
    protected OnReloadListener onReloadListener;
    /**
     * Set by every findLayerView lookup, including the one inside hideLayer, so it holds the last
     * layer looked up rather than always the visible one.
     */
    protected int currentLayer;
	private String emptyText;
	boolean needCustomOnReload=false;

	public void setNeedCustomOnReload(boolean needCustomOnReload) {
		this.needCustomOnReload = needCustomOnReload;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	/**
	 * Created at field initialisation, before the constructor body runs. Each getter attaches this
	 * listener when it inflates its view, so replacing the field later does not reach views that
	 * are already inflated.
	 */
	protected OnClickListener onClickListener=new ReloadClickListener(this);

	public ContentLayout(Context context) {
        this(context, null);
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

		// With the one-argument constructor, attrs is null and emptyText stays null, so the empty
		// view keeps its layout text.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ContentLayout);
		emptyText = array.getString(R.styleable.ContentLayout_emptyText);
		array.recycle();
    }




    @Override
    public void showLayer(int layer) {
        // Removing and re-adding the view moves it to the top of the FrameLayout's drawing order.
        // Other children keep their visibility. The layer must be 0 to 5 and, for layer 1, a
        // content view must exist; otherwise the view is null.
        View view = findLayerView(layer);
        removeView(view);
        addView(view);
        view.setVisibility(VISIBLE);
    }

    @Override
    public void hideLayer(int layer) {
        findLayerView(layer).setVisibility(GONE);
    }

    @Override
    public void setViewLayer(int layer) {
        View view = findLayerView(layer);
        boolean added = false;
        // Hides every other child and keeps the target's position if it is already a child.
        // Otherwise the target is appended at the end.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == view) {
                added = true;
            } else {
                child.setVisibility(GONE);
            }
        }

        if (!added) addView(view);
        view.setVisibility(VISIBLE);
    }

    @Override
    public View findLayerView(int layer) {
        // Example: layer 2 returns the empty view and sets currentLayer to 2. Any value outside 0
        // to 5 returns null and leaves currentLayer unchanged.
        View layerView = null;
        switch (layer) {
            case 0: {
                layerView = getLoadingView();
                currentLayer = 0;
            }
            break;
            case 1: {
                layerView = getContentView();
                currentLayer = 1;
            }
            break;
            case 2: {
                layerView = getEmptyView();
                currentLayer = 2;
            }
            break;
            case 3: {
                layerView = getServerErrorView();
                currentLayer = 3;
            }
            break;
            case 4: {
                layerView = getNetworkErrorView();
                currentLayer = 4;
            }
            break;
            case 5: {
                layerView = getNoNetworkView();
                currentLayer = 5;
            }
            break;
            default:
                break;
        }
        return layerView;
    }

    @Override
    public int getCurrentLayer() {
        return currentLayer;
    }

    public View getLoadingView() {
        // Inflated with no parent, so it is not attached until a show call adds it. It starts
        // GONE.
        if (loadingView == null) {
            loadingView = inflate(getContext(), R.layout.base_layout_loading, null);
            loadingView.setVisibility(GONE);
        }
        return loadingView;
    }

    /**
     * Calling a setter before the first lookup skips inflation. A custom view gets neither the
     * retry listener nor emptyText.
     */
    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public View getContentView() {
        // Index 0 is the child declared in XML, as long as no layer view has been added yet.
        // Example: a layout whose only child is a RecyclerView makes that list the content.
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = inflate(getContext(), R.layout.base_layout_empty, null);
			// A non-empty emptyText attribute replaces the main message; otherwise the layout's
			// own text stays.
			if(!TextUtils.isEmpty(emptyText)){
				((TextView)emptyView.findViewById(R.id.tv_main)).setText(emptyText);
			}
			emptyView.findViewById(R.id.refresh_try_again).setOnClickListener(onClickListener);
        }
        return emptyView;
	}

	/**
	 * Forces the empty view to inflate if it has not been inflated yet.
	 */
	public TextView getEmptyMainView(){
		return (TextView) getEmptyView().findViewById(R.id.tv_main);
	}
	public TextView getEmptyTipsView(){
		return (TextView) getEmptyView().findViewById(R.id.tv_tips);
	}

	public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
	}


    public View getServerErrorView() {
        if (serverErrorView == null) {
            serverErrorView = inflate(getContext(), R.layout.base_layout_server_error, null);
            serverErrorView.findViewById(R.id.refresh_try_again).setOnClickListener(onClickListener);
        }
        return serverErrorView;
    }

    public void setServerErrorView(View serverErrorView) {
        this.serverErrorView = serverErrorView;
    }

    public View getNetworkErrorView() {
        if (networkErrorView == null) {
            networkErrorView = inflate(getContext(), R.layout.base_layout_network_error, null);
            networkErrorView.findViewById(R.id.refresh_try_again).setOnClickListener(onClickListener);
        }
        return networkErrorView;
    }

    public void setNetworkErrorView(View networkErrorView) {
        this.networkErrorView = networkErrorView;
    }

    public View getNoNetworkView() {
        if (noNetworkView == null) {
            noNetworkView = inflate(getContext(), R.layout.base_layout_no_network, null);
            noNetworkView.findViewById(R.id.refresh_try_again).setOnClickListener(onClickListener);
        }
        return noNetworkView;
    }

    public void setNoNetworkView(View noNetworkView) {
        this.noNetworkView = noNetworkView;
    }

    public OnReloadListener getOnReloadListener() {
        return onReloadListener;
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    /**
     * Only stored and returned here; this class never calls onReload itself.
     */
    public interface OnReloadListener {
        void onReload();
    }


}
