/*
 * Contract for an activity that can be handed a GenericSelectItemFragment as its empty fragment.
 */
package fr.pelbedex.netrestometier.haccp.newret.views;

import fr.pelbedex.netrestometier.GenericSelectItemFragment;

interface SplitedListContentActivity {

	void setEmptyFragment(GenericSelectItemFragment listFragment);

}
