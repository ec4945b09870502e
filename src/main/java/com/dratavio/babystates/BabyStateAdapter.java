package com.dratavio.babystates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.State;
import com.dratavio.babystates.data.UserDataHandler;

/**
 * Supplies one BabyStateCard per state. The theme is read once, in the constructor, so a theme
 * change only shows with a new adapter.
 */
public class BabyStateAdapter extends BaseAdapter {
    private StatesFrag _parentFragment;
    private AppContentDataHandler _appContentDataHandler;
    private int _theme;

    public BabyStateAdapter(StatesFrag parentFragment, AppContentDataHandler appContentDataHandler, UserDataHandler userDataHandler) {
        _parentFragment = parentFragment;
        _appContentDataHandler = appContentDataHandler;
        _theme = userDataHandler.getUserSettings().get_ThemeID();
    }

    @Override
    public int getCount(){
        return _appContentDataHandler.getStatesCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // States are numbered from 1, so list position 0 shows state 1 and position 4 shows state
        // 5.
        State state = _appContentDataHandler.getState(i+1);

        // Any recycled view is assumed to be a BabyStateCard made by this adapter.
        BabyStateCard bsc = (BabyStateCard) view;

        // When no state exists for the position, the recycled view is returned as it came, null
        // included. A card recycled from another state is not reused, because its layout variant
        // and image are only set up when it is made and first laid out.
        if(state != null) {
            if (view == null || bsc.getStateTag() != state.get_stateID()) {
                bsc = new BabyStateCard(MyApp.getContext(), null, _parentFragment, state.get_stateID());
            }
            bsc.setParentFragment(_parentFragment);
            bsc.setStateTag(state.get_stateID());
            bsc.setStateTitle(state.get_stateTitle());
            bsc.setStateImage(state.get_stateImageName());
            bsc.setupForTheme(_theme);
        }
        return bsc;
    }
}
