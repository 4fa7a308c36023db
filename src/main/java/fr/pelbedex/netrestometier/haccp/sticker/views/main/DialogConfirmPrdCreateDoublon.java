package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import androidx.fragment.app.FragmentActivity;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;

import java.util.List;

/**
 * Confirmation asked before creating a product whose name is close to existing ones: the
 * confirmation dialog, with the new name and the similar products listed under the message.
 */
public class DialogConfirmPrdCreateDoublon {

    private DialogConfirmPrdCreateDoublon() {
    }

    public static class Builder extends DialogConfirmFragment.Builder {

        private List<? extends HaccpPrdUse> mListPrd;
        private String mNamePrd;

        public Builder(FragmentActivity activity) {
            super(activity);
        }

        public Builder setListPrd(List<? extends HaccpPrdUse> listPrd) {
            mListPrd = listPrd;
            return this;
        }

        public Builder setNamePrd(String namePrd) {
            mNamePrd = namePrd;
            return this;
        }

        @Override
        public Builder setTitleIcon(Integer icon) {
            super.setTitleIcon(icon);
            return this;
        }

        @Override
        public Builder setTitleText(String text) {
            super.setTitleText(text);
            return this;
        }

        @Override
        public Builder setMessage(String text) {
            super.setMessage(text);
            return this;
        }

        @Override
        public Builder setConfirmAction(String text, CallBack callBack) {
            super.setConfirmAction(text, callBack);
            return this;
        }

        @Override
        public Builder setCancelAction(String text, CallBack callBack) {
            super.setCancelAction(text, callBack);
            return this;
        }

        @Override
        public void show(String dialogTag) {
            StringBuilder value = new StringBuilder();
            if (mNamePrd != null) {
                value.append("Nouveau : ").append(mNamePrd);
            }
            if (mListPrd != null) {
                for (HaccpPrdUse prdUse : mListPrd) {
                    if (prdUse.getPrd() != null) {
                        value.append(value.length() > 0 ? "\n" : "").append("Existant : ").append(prdUse.getPrd().getNom());
                    }
                }
            }
            setValue(value.toString());
            super.show(dialogTag);
        }
    }
}
