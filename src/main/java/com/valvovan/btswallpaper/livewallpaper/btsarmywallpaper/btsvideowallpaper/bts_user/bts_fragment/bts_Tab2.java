/*
 * Lists wallpaper categories from WallpapersApp/Categories in a two-column grid. onCreateView sets
 * the reference and the two lists and starts a persistent listener. On each change the listener
 * rebuilds the category name and image URL lists in matching order and sets up both recycler
 * views. It then turns the lists into bts_Category_data through prepareData and sets a fresh
 * bts_CategoryAdapter, which also receives the whole snapshot. onDestroyView removes that
 * listener.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_adapter.bts_CategoryAdapter;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model.bts_Category_data;

import java.util.ArrayList;

public class bts_Tab2 extends Fragment {

    /**
     * Parallel to bts_categoryImageUrls: index i in each list belongs to the same category.
     */
    private ArrayList<String> bts_categoryNames;
    private ArrayList<String> bts_categoryImageUrls;
    ArrayList<Integer> alImage;
    ArrayList<String> alName;
    DatabaseReference bts_mDatabse;
    private DatabaseReference  bts_mDatabaseRef;
    /**
     * Kept so onDestroyView can remove exactly this listener.
     */
    private ValueEventListener bts_categoriesListener;
    RecyclerView bts_cateRecyclerview, bts_mRecyclerView;

    RecyclerView.LayoutManager bts_mLayoutManager;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.bts_tab2, container, false);

        bts_mDatabaseRef = FirebaseDatabase.getInstance().getReference("WallpapersApp").child("Categories");

        bts_categoryNames = new ArrayList<>();
        bts_categoryImageUrls = new ArrayList<>();

        bts_getCategories(rootView);
        return rootView;
    }


        private void bts_getCategories(View rootView) {

            // onDataChange clears both lists again, so each update replaces their contents rather
            // than appending to them.
            bts_categoryNames.clear();
            bts_categoryImageUrls.clear();

            // addValueEventListener returns the listener it was given. The listener fires once
            // with the current data and again on every change below Categories.
            bts_categoriesListener = bts_mDatabaseRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    bts_categoryNames.clear();
                    bts_categoryImageUrls.clear();

                    for(DataSnapshot ds : dataSnapshot.getChildren()){
                        // Each child must hold Name and Image values, and both are read as strings
                        // through toString.
                        String m_stCateName = ds.child("Name").getValue().toString();
                        String m_stCateImageUrl = ds.child("Image").getValue().toString();

                        bts_categoryNames.add(m_stCateName);
                        bts_categoryImageUrls.add(m_stCateImageUrl);

                    }

                    // Views are looked up through the rootView captured in onCreateView, so each
                    // callback works on the view it was started for.
                    bts_mRecyclerView = rootView.findViewById(R.id.bts_horizontal_recycler_view);

                    bts_mRecyclerView.setHasFixedSize(true);


                    bts_cateRecyclerview = rootView.findViewById(R.id.bts_vertical_recyclerview);

                    bts_cateRecyclerview.setHasFixedSize(true);

                    // Categories are shown two per row.
                    GridLayoutManager categorieslayoutManager = new GridLayoutManager(getActivity(), 2);

                    bts_cateRecyclerview.setLayoutManager(categorieslayoutManager);

                    bts_mDatabse = FirebaseDatabase.getInstance().getReference().child("videos");

                    bts_mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    bts_mRecyclerView.setLayoutManager(bts_mLayoutManager);


                    ArrayList<bts_Category_data> createList = prepareData();

                    // A new adapter is built on every change, and the raw snapshot goes along with
                    // the built list.
                    bts_CategoryAdapter myAdapter = new bts_CategoryAdapter(getActivity(), createList, dataSnapshot);

                    bts_cateRecyclerview.setAdapter(myAdapter);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView listens again on the next view.
        bts_mDatabaseRef.removeEventListener(bts_categoriesListener);
    }

    private ArrayList<bts_Category_data> prepareData() {
        ArrayList<bts_Category_data> categories = new ArrayList<>();

        // Walks the names by index and takes the URL at the same index; both lists are filled
        // together in onDataChange, so their sizes match. For example, names [A, B] and URLs [u1,
        // u2] give two items: A with u1 and B with u2.
        for(int i = 0; i < bts_categoryNames.size(); i++){
            bts_Category_data categoryData = new bts_Category_data();
            categoryData.setCateName(bts_categoryNames.get(i));
            categoryData.setCate_image_url(bts_categoryImageUrls.get(i));
            categories.add(categoryData);
        }
        return categories;
    }
}
