package fr.pelbedex.netrestometier.haccp.hdf.supervision.dto;

/**
 * <p>
 *     Object specialisation used to mark the lack of test for a fryer.
 * </p>
 */
public class NoTestFriteuse extends TestFriteuse {
}
