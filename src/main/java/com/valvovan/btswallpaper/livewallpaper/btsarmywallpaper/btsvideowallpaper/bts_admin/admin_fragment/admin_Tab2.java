/*
 * Lists the categories under WallpapersApp/Categories in a three-column grid for the admin. A
 * listener on that node rebuilds two matching lists of names and image URLs on every change, turns
 * them into bts_Category_data objects in prepareData, and installs a new admin_CategoryAdapter
 * holding that snapshot. Before each replacement, and in onDestroyView, the old adapter's cleanup
 * is called, and onDestroyView also removes the category listener, so one view lifetime ends with
 * no listeners left.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_adapter.admin_CategoryAdapter;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model.bts_Category_data;

import java.util.ArrayList;

public class admin_Tab2 extends Fragment
{
    RecyclerView view;
    DatabaseReference reference;
    ArrayList<String> alName;
    ArrayList<Integer> alImage;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView rv_category;
    private DatabaseReference reference1;
    /**
     * Kept in step by index: position k in both lists describes the same category, which
     * prepareData relies on.
     */
    private ArrayList<String> cat_Names, cat_ImageUrls;
    private ValueEventListener categoriesListener;
    private admin_CategoryAdapter dataAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.bts_tab2,container, false);

        // A new view gets a new reference and listener; onDestroyView removes the previous
        // listener.
        reference1 = FirebaseDatabase.getInstance().getReference("WallpapersApp").child("Categories");

        cat_Names = new ArrayList<>();
        cat_ImageUrls = new ArrayList<>();
        getting_Categories(view);

        return view;
    }

    private void getting_Categories(final View rootView)
    {
        cat_Names.clear();
        cat_ImageUrls.clear();
        categoriesListener = reference1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Cleared on each change, or the lists would grow; with 3 categories, a second
                // change without this would leave 6 entries.
                cat_Names.clear();
                cat_ImageUrls.clear();
                for(DataSnapshot ds: snapshot.getChildren())
                {
                    // Each category node must have both a Name and an Image child, since toString
                    // on a missing child's null value throws.
                    String name = ds.child("Name").getValue().toString();
                    String image = ds.child("Image").getValue().toString();
                    cat_Names.add(name);
                    cat_ImageUrls.add(image);
                }

                // The views and layout managers are set up inside the callback, so they are set up
                // again on every change. The grid also gets a new adapter holding this snapshot, and
                // the old adapter stops listening.
                admin_Tab2.this.view = rootView.findViewById(R.id.bts_horizontal_recycler_view);
                admin_Tab2.this.view.setHasFixedSize(true);
                rv_category = rootView.findViewById(R.id.bts_vertical_recyclerview);
                rv_category.setHasFixedSize(true);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                // Three cells per row.
                rv_category.setLayoutManager(gridLayoutManager);

                reference=FirebaseDatabase.getInstance().getReference().child("videos");
                layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                admin_Tab2.this.view.setLayoutManager(layoutManager);

                ArrayList<bts_Category_data> catData=prepareData();
                // Without this, each change would leave the replaced adapter's listener on
                // "wallpapers" registered.
                if (dataAdapter != null) dataAdapter.cleanup();
                // The same snapshot that built the list is passed in, so the adapter's delete
                // handler scans exactly the categories it shows.
                dataAdapter=new admin_CategoryAdapter(getActivity(),catData,snapshot);
                rv_category.setAdapter(dataAdapter);

                    }
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView listens again on the next view.
        reference1.removeEventListener(categoriesListener);
        // dataAdapter stays null if no category data arrived while the view existed.
        if (dataAdapter != null) dataAdapter.cleanup();
    }

    /**
     * Pairs the two lists by index into bts_Category_data objects; names [A, B] with URLs [u1, u2]
     * give two objects, A with u1 and B with u2.
     */
    private ArrayList<bts_Category_data> prepareData(){

        ArrayList<bts_Category_data> categories = new ArrayList<>();
        for(int i=0;i<cat_Names.size();i++)
        {
            bts_Category_data catData = new bts_Category_data();
            catData.setCateName(cat_Names.get(i));
            catData.setCate_image_url(cat_ImageUrls.get(i));
            categories.add(catData);
        }
        return categories;
    }
}
