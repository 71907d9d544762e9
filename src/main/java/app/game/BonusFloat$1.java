package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class BonusFloat$1 extends Action {
    final BonusFloat bonusFloat;

    BonusFloat$1(BonusFloat bonusFloat) {
        this.bonusFloat = bonusFloat;
    }

    @Override
    public boolean act(float delta) {
        bonusFloat.finished = true;
        return true;
    }
}
