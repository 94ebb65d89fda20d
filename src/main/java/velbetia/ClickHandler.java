package velbetia;

import java.util.ArrayList;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * Mouse listener that passes its item list to the owner panel when the mouse 
 * button is released.
*/

final class ClickHandler implements MouseListener
{
    private ArrayList items;
	private ItemPanel owner;
    
    /**
     * The list reference is kept as given, so the owner sees later changes made to it.
     */
    ClickHandler(ItemPanel owner, ArrayList items){
    	this.owner = owner;
    	this.items = items;
    }
    
	@Override
	public final void mouseUp(MouseEvent e) {
 		// Only a button release reaches the owner. Press and double-click do nothing.
 		owner.onMouseUp(items);
	}
		
	@Override
	public final void mouseDown(MouseEvent e) {
 	 }
 
	@Override
	public final void mouseDoubleClick(MouseEvent e) {
  	}
    
    
}
