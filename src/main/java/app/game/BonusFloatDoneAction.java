package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class BonusFloatDoneAction extends Action {
    final BonusFloat bonusFloat;

    BonusFloatDoneAction(BonusFloat bonusFloat) {
        this.bonusFloat = bonusFloat;
    }

    @Override
    public boolean act(float delta) {
        bonusFloat.finished = true;
        return true;
    }
}
