/*
 * Shows one page of the photo pager. newInstance stores the path, title, caption and caption
 * visibility in the fragment's arguments and hands over the photo cache. onCreateView fills in the
 * texts and takes the photo from the cache, or starts an ImageTask for it. The photo view's tag is
 * set to the path before loading, so the task's result is applied only while the view still shows
 * that path. setCaptionsShown records the new state in the arguments and, while a view exists,
 * shows or hides the caption panel.
 */
package com.mivorio.dev716924.app816071;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo pager: the full photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    private CaptionStore captionStore;
    /**
     * Null whenever no view exists, and setCaptionsShown relies on that to only record the state.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, CaptionStore captionStore) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.captionStore = captionStore;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // A hidden panel is set INVISIBLE rather than GONE, so it keeps its place in the layout.
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_SHOWN) ? View.VISIBLE : View.INVISIBLE);

        // A page the fragment manager rebuilt after recreation has no store handed to it.
        if (captionStore == null)
            captionStore = CaptionStore.getInstance(getActivity());
        final ImageView photo = view.findViewById(R.id.photo);
        final String assetPath = args.getString(ASSET_PATH);
        // The tag must be set before loadDrawable starts the task, because onPostExecute compares
        // the path against it.
        photo.setTag(assetPath);
        photo.setImageDrawable(captionStore.loadDrawable(assetPath, new ImageTask(photo, assetPath)));
        // Lets the activity build a context menu when the photo is long-pressed.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /** Kept in the arguments, so a page made or rebuilt later starts in the same state. */
    public void setCaptionsShown(boolean shown, boolean animate) {
        // Written even when there is no view, so a page built or rebuilt later starts in this
        // state.
        getArguments().putBoolean(CAPTIONS_SHOWN, shown);
        // Stops when the panel already matches, so toggling every live page does not replay the
        // fade on pages already in that state.
        if (captionPanel == null || shown == (captionPanel.getVisibility() == View.VISIBLE))
            return;
        if (animate)
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        captionPanel.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }
}
