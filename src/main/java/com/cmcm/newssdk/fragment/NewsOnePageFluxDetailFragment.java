package com.cmcm.newssdk.fragment;

import android.os.Bundle;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * Detail page of a flux news (action 0x08). Its content always comes from the server, so it has
 * no offline state; otherwise it behaves like the one-page detail.
 */
public class NewsOnePageFluxDetailFragment extends NewsOnePageDetailFragment {

    public static NewsOnePageDetailFragment newFluxInstance(ONews item, ONewsScenario scenario, int from,
                                                            String relatedContentId, String relatedUpack) {
        final NewsOnePageFluxDetailFragment fragment = new NewsOnePageFluxDetailFragment();
        final Bundle args = new Bundle();
        args.putParcelable(":scenario", scenario);
        args.putInt(":from", from);
        args.putSerializable(":news", item);
        args.putString(":related_contentid", relatedContentId);
        args.putString(":related_upack", relatedUpack);
        fragment.setArguments(args);
        return fragment;
    }
}
