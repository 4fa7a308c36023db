/*
 * Builds a debug report as one string by appending DebugUtils fragments in order. It has five
 * sections: technical sheets, products using them, sheet composition links, productions with their
 * components and photos, and photo names the sync manager has set aside. Each table section ends
 * with a placeholder line when its list is empty. Some data must be loaded before it is read:
 * fetchPrd runs before product names are read, and each production is fetched before its sheet and
 * components are read.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpPrdFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpPrdFtLink;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProdPrd;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sync.SyncTaskManager;
import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.List;

public class HaccpTracProdDebugContentProvider implements DebugContentProvider {

    /**
     * Lazy shared instance. Later calls ignore pContext and keep the first Context.
     */
    private static HaccpTracProdDebugContentProvider instance;
    public static HaccpTracProdDebugContentProvider getInstance(Context pContext) {
        if (instance ==null) instance = new HaccpTracProdDebugContentProvider(pContext);
        return instance;
    }

    private Context mContext;

    public HaccpTracProdDebugContentProvider(Context pContext) {
        mContext = pContext;
    }

    @Override
    public String getContent() {
        DebugUtils du = DebugUtils.getInstance(mContext);
        HaccpFtDb ftDb = HaccpFtDb.getInstance(mContext);
        HaccpPrdFtDb prdFtDb =  HaccpPrdFtDb.getInstance(mContext);

        List<HaccpFt> ftList = ftDb.getList();

        // H1 : titre
        String content="";
        // Each helper returns a fragment that is concatenated in sequence, so every start call
        // must stay paired with its end call in the same order.
        content += du.addTitle("Trac Prod",1);

        // H2 : la liste des ft
        content += du.addTitle("Liste des fiches techniques",2);
        content += du.startTable();
        content += du.addTableheaders("id","nom");
        content += du.startTableBody();
            for (HaccpFt ft :ftList) {
                content += du.addTableLine(ft.getId(),ft.getNom());
            }
        content += du.endTableBody();
        content +=du.endTable();
        // The placeholder comes after the closed table, so the headers still appear even when
        // there are no rows.
        if (ftList.isEmpty()) content +=du.addLine("-- aucune donnee");
        
        // H2 : les FTPrd
        content += du.addTitle("Liste des produits avec utilisation FT",2);
        List<HaccpPrdFt> prdFtList = prdFtDb.getList();
        // Called after getList and before the loop, because getPrd in the rows depends on it. A
        // row whose product stays null shows "** not found **".
        prdFtDb.fetchPrd();
        content += du.startTable();
        content += du.addTableheaders("id","idFt","idPrd","nomPrd");
        content += du.startTableBody();
        for (HaccpPrdFt prdFt :prdFtList) {
            content += du.addTableLine(prdFt.getId(),prdFt.getIdFt(),prdFt.getIdPrd(),prdFt.getPrd()!=null?prdFt.getPrd().getNom():"** not found **");
        }
        content += du.endTableBody();
        content +=du.endTable();
        if (prdFtList.isEmpty()) content +=du.addLine("-- aucune donnee");


        // H2 : prdFtLink
        content += du.addTitle("Compositions des Fiches techniques (prdFt dans les ft) ",2);
        // Links are listed as bare ids, and nothing is fetched for them.
        List<HaccpPrdFtLink> prdFTLinkList = prdFtDb.getListLink();
        content += du.startTable();
        content += du.addTableheaders("id","idFt","idPrdFt");
        content += du.startTableBody();
        for (HaccpPrdFtLink l:prdFTLinkList) {
            content += du.addTableLine(l.getId(),l.getIdFt(),l.getIdPrdFt());
        }
        content += du.endTableBody();
        content +=du.endTable();
        if (prdFTLinkList.isEmpty()) content +=du.addLine("-- aucune donnee");

        // H2 : prod
        content += du.addTitle("Liste des productions",2);
        HaccpTracProdDb tracProdDb = HaccpTracProdDb.getInstance(mContext);
        List<HaccpTracProd> tracProdList = tracProdDb.getList();

        content += du.startTable();
        content += du.addTableheaders("id","date","idFt","nom FT","new","deleted","changed");
        content += du.startTableBody();
        for (HaccpTracProd tracProd : tracProdList) {
            // Must run before getFt and getComposants are read. Each production row is followed by
            // one row per component.
            tracProdDb.fetch(tracProd);
            content += du.addTableLine(
                    tracProd.getId(),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(tracProd.getDate()),
                    tracProd.getIdFt(),
                    (tracProd.getFt()!=null?tracProd.getFt().getNom():"ft non trouvée"),
                    tracProd.isNew(),
                    tracProd.isDeleted(),
                    tracProd.isChangedSinceLastSync());
            // les composants
            for (HaccpTracProdPrd prd:tracProd.getComposants()) {
               // Falls back to "prdNotFound" when either the link or its product is null, which
               // avoids dereferencing null.
               String prdNom = (prd.getPrdFt()!=null && prd.getPrdFt().getPrd()!=null) ? prd.getPrdFt().getPrd().getNom():"prdNotFound";
               String photos="";
                // Each photo adds " name|uploaded:flag". For example, a.jpg uploaded and b.jpg not
                // give " a.jpg|uploaded:true b.jpg|uploaded:false".
                for (HaccpPhoto p: prd.getPhotos()) {
                    photos +=  " " + p.getPhoto().getFile().getName() + "|uploaded:" + p.isUploaded();
                }
                // Component rows pass three cells under the seven production headers, each
                // prefixed so it reads as a labelled sub-line.
                content += du.addTableLine("- idProdPrd:"+prd.getId(),
                        " / idPrdFt:"+prd.getIdPrdFt()+":"+prdNom,
                        " / photos:"+photos);
            }
        }
        content += du.endTableBody();
        content +=du.endTable();
        if (tracProdList.isEmpty()) content +=du.addLine("-- aucune donnee");

        // H2 : photos en attentes
        content += du.addTitle("Liste des photos mise de coté pour la synchro (posant problème)",2);
        // Names stored under the "TRAC_PROD_PHOTO" key. The result can be null, hence the guard
        // below.
        List<String> listGarbagePhoto = SyncTaskManager.getInstance().getDataSyncObjectList("TRAC_PROD_PHOTO");
        if (listGarbagePhoto != null) {
            for (String namePhoto:listGarbagePhoto) {
                content += du.addLine(namePhoto);
            }
        }
        // A null list and an empty list both yield the single "aucune donnée" line.
        if (listGarbagePhoto == null || listGarbagePhoto.size() ==0) content +=du.addLine("aucune donnée");

        return content;
    }

    /**
     * Zero-pads to at least two digits: 7 gives "07", 12 stays "12" and 123 stays "123".
     */
    private String format2digitNumber(Integer value) {
        return String.format("%02d", value);
    }
}
