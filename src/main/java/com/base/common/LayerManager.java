/*
 * Declares operations to show, hide, select and look up views by integer level.
 */
package com.base.common;

import android.view.View;

public interface LayerManager {
    void hideLayer(int level);
    void showLayer(int level);
    void setViewLayer(int level);
    int getCurrentLayer();
    View findLayerView(int level);    
}
