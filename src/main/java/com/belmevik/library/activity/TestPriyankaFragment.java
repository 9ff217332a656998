package com.belmevik.library.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belmevik.library.R;
import com.belmevik.library.activity.winner.models.Winner;

import java.util.ArrayList;

/**
 * One page of the winners pager: the winners it is given (four per page) in a grid, one
 * GridViewAdapter cell each.
 */
public class TestPriyankaFragment extends Fragment {

    private static final String ARG_WINNERS = "winners";
    private ArrayList<Winner> winners = new ArrayList<>();

    public static TestPriyankaFragment newInstance(ArrayList<Winner> winners) {
        TestPriyankaFragment fragment = new TestPriyankaFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_WINNERS, winners);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getParcelableArrayList(ARG_WINNERS) != null) {
            winners = getArguments().getParcelableArrayList(ARG_WINNERS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sdk_winner_grid, container, false);
        GridView gridView = rootView.findViewById(R.id.gridWinners);
        gridView.setAdapter(new GridViewAdapter(getActivity(), winners));
        return rootView;
    }
}
