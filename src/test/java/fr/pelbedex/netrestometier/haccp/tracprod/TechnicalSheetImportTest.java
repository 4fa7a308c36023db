package fr.pelbedex.netrestometier.haccp.tracprod;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProdPrd;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.HaccpFtRest;
import fr.pelbedex.netrestometier.json.RequestResponse;

/** The sheets from the server give each new production the components of its own sheet, a product shared by two sheets included. */
@RunWith(RobolectricTestRunner.class)
public class TechnicalSheetImportTest {

    @Test
    public void eachProductionGetsTheComponentsOfItsSheet() {
        Context context = RuntimeEnvironment.getApplication();
        String sheets = "{\"head\":{\"alerts\":[]},\"body\":{\"success\":true,\"fichesTechniques\":["
                + "{\"id\":1401,\"nom\":\"Hachis parmentier\",\"composants\":[{\"id\":1411,\"idPrd\":1006,\"order\":1},{\"id\":1412,\"idPrd\":1005,\"order\":2}]},"
                + "{\"id\":1403,\"nom\":\"Steak frites\",\"composants\":[{\"id\":1431,\"idPrd\":1006,\"order\":1},{\"id\":1432,\"idPrd\":1007,\"order\":2}]}]}}";
        HaccpFtRest.getCallBack(context, "test", null).doBusinessProcess(new RequestResponse(sheets, true));

        assertEquals("a shared product is kept once", 3, HaccpPrdFtDb.getInstance(context).getList().size());
        assertEquals("[1006, 1005]", components(context, 1401L).toString());
        assertEquals("[1006, 1007]", components(context, 1403L).toString());
    }

    private static List<Long> components(Context context, Long idFt) {
        HaccpTracProd production = new HaccpTracProd();
        production.setId(1L);
        production.setIdFt(idFt);
        List<Long> products = new ArrayList<>();
        for (HaccpTracProdPrd c : HaccpTracProdDb.getInstance(context).buildNewPrdList(production)) {
            products.add(c.getPrdFt().getIdPrd());
        }
        return products;
    }
}
