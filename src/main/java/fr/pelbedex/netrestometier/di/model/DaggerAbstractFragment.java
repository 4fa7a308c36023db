package fr.pelbedex.netrestometier.di.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 *  Utilisez cette classe si vous voulez créer votre instance de fragment en utilisant DI
 */
public class DaggerAbstractFragment extends Fragment {

    @Inject
    protected IMaterielDao thermometreDao;

    @Inject
    protected EventLogUtils eventLogger;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so thermometreDao and eventLogger are unavailable
        // before this point, including in onAttach.
        DaggerApplicationWrapper.graphComponent().inject(this);
    }

}
