package app.editor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.VideoAdapter;
import app.billing.SubscriptionManager;
import belrolor.videomaker.newscreen.Model;

/**
 * One tab of CategoryActivity: the effect videos of one category (arguments "serverData") in a
 * list, each row bound by VideoAdapter.
 */
public class CategoryFragment extends Fragment {
    public SubscriptionManager subscriptionManager;
    public ArrayList<Model> items = new ArrayList<>();
    public RecyclerView recyclerView;

    public CategoryFragment() {
    }

    public void setSubscriptionManager(SubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            ArrayList<Model> list = getArguments().getParcelableArrayList("serverData");
            if (list != null) {
                items = list;
            }
        }
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new VideoAdapter(getActivity(), items, subscriptionManager));
        return recyclerView;
    }
}
