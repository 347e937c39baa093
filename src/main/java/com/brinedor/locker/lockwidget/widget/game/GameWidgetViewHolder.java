/*
 * Holds one game tile's icon and name views, bound once in the constructor, and fills them from a
 * GameConfig.
 */
package com.brinedor.locker.lockwidget.widget.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.games.base.GameConfig;
import com.brinedor.locker.R;
import com.squareup.picasso.Picasso;

public class GameWidgetViewHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.game_icon)
    ImageView mGameIcon;
    @BindView(R.id.game_name)
    TextView mGameName;

    public GameWidgetViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public void bindGame(GameConfig gameConfig){
        // A null config leaves the tile's previous name and icon in place.
        if(gameConfig != null){
            mGameName.setText(gameConfig.getName());
            // Picasso shows the loading drawable while the icon downloads, and shows it again if
            // the load fails.
            Picasso.with(mGameIcon.getContext()).load(gameConfig.getIcon())
                    .placeholder(R.drawable.ic_game_loading).error(R.drawable.ic_game_loading)
                    .into(mGameIcon);
        }
    }
}
