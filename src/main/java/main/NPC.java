/*
 * A non-player creature that carries a tree of Dialog nodes read from a text file and reacts to
 * triggers on the options a player chooses. loadDialog parses the file and then links each option
 * to its target node. processDialog runs any trigger on the selected option and returns the node
 * to show next. The state field, shared by the trigger handlers, records whether a one-time
 * trigger has already fired.
 */
package main;

import java.awt.FontMetrics;
import java.awt.Point;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

import utils.Utils;

public class NPC extends Creature {
	public Dialog dialog;
	int state;
	
	public NPC(String name, int xOffset, int yOffset) {
		super(name, xOffset, yOffset);
		hitpoints = 1;
		maxHitpoints = 1;
		this.dialog = null;
		state = 0;
	}
	
	public NPC(NPC cr) {
		super(cr);
		this.dialog = cr.dialog;
	}
	
	public NPC copy(Point newLoc) {
		NPC newCr = new NPC(this);
		newCr.initLoc(newLoc);
		return newCr;
	}
	
	public void loadDialog(String fileName, FontMetrics metrics, int width) {
		Dialog curDialog = null;
		ArrayList<Dialog> dialogs = new ArrayList<Dialog>();
		HashMap<Integer, Dialog> dialogReferences = new HashMap<Integer, Dialog>();
		ArrayList<ArrayList<Integer>> referencesList = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> curReferences;
		try {
			BufferedReader in = Utils.loadTextFile("dialog/"+fileName);
			// The file is a run of blocks: a #<num> header, the node text, a skipped line, then
			// pairs of a [<num>] or [NULL] target line and an option text line, where a %<trigger>
			// line may come before the text; a skipped line separates the pairs, and a # line
			// starts the next block.
			String curLine = in.readLine();
			while (in.ready()) {
				int num = Integer.parseInt(curLine.substring(1));
				curDialog = new Dialog(in.readLine(), metrics, width);
				curReferences = new ArrayList<Integer>();
				dialogReferences.put(num, curDialog);
				
				in.readLine();
				curLine = in.readLine();
                // Read in all the options
				while (true) {
					if (curLine.equals("[NULL]")) {
						curReferences.add(null);
					}
					else {
						int ref = Integer.parseInt(curLine.substring(1, curLine.indexOf("]")));
						curReferences.add(ref);
					}

					curLine = in.readLine();
					if (curLine.substring(0, 1).equals("%")) {
						curDialog.addTrigger(curDialog.getNumOptions(), Integer.parseInt(curLine.substring(1)));
						curDialog.addOption(in.readLine(), null);
					}
					else {
						curDialog.addOption(curLine, null);
					}
					
					if (!in.ready()) {
						break;
					}
					
					in.readLine();
					curLine = in.readLine();
					if (curLine.substring(0, 1).equals("#")) {
						break;
					}
				}
				
				dialogs.add(curDialog);
				referencesList.add(curReferences);
			}
			// Links are resolved only after every block is read, so an option may point to a node
			// defined later in the file; an unknown number is looked up as null.
			int numDialogs = dialogs.size();
			for (int x = 0; x < numDialogs; x++) {
                // for every dialog, look though all of it's references
                // change the "pointer" for each option to the correct Dialog
                // according to the number saved in that Option's reference
				int numOptions = dialogs.get(x).getNumOptions();
				for (int y = 0; y < numOptions; y++) {
					if (referencesList.get(x).get(y) != null) {
						dialogs.get(x).changeReference(y, dialogReferences.get(referencesList.get(x).get(y)));
					}
				}
			}
			// The first block in the file becomes the root; any parse or read failure is printed
			// and leaves dialog unchanged.
			dialog = dialogs.get(0);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Dialog processDialog(Dialog curDialog, int selection, Player player) {
		if (curDialog.getTrigger(selection) != null) {
			if (this.name.equals("Seer")) {
				handleTriggers1(curDialog.getTrigger(selection), player);
			}
			if (this.name.equals("Wayfarer")) {
				handleTriggers2(curDialog.getTrigger(selection), player);
			}
		}
		return curDialog.getReference(selection);
	}
	
	private void handleTriggers1(int triggerNum, Player player) {
		if (state == 0) {
			switch(triggerNum) {
			case 1:
				// Swaps in the healing dialog and moves to state 1, where trigger 1 restores full
				// hitpoints instead.
				loadDialog("healDialog.txt", dialog.metrics, dialog.width);
				state = 1;
				break;
			}
		} else if (state == 1) {
			switch(triggerNum) {
			case 1:
				player.hitpoints = player.maxHitpoints;
				break;
			}
		}
	}
	
	private void handleTriggers2(int triggerNum, Player player) {
		if (state == 0) {
			switch(triggerNum) {
			case 1:
				player.pickUp(LostHavenRPG.itemMap.get("Long Sword"));
				player.pickUp(LostHavenRPG.itemMap.get("Cloth Boots"));
				// Leaving state 0 makes the item gift happen only once.
				state = 1;
				break;
			}
		}
	}
}
