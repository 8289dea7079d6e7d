/*
 * Node in a branching conversation, made of wrapped prompt text and a list of choices. Each choice
 * at index i leads to the dialog stored at index i of a parallel list, and a choice can also carry
 * a trigger number.
 */
package main;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.HashMap;

import utils.WrappedString;

public class Dialog {
    WrappedString text;
    private ArrayList<WrappedString> options;
    /**
     * Kept parallel to options: addOption appends to both lists, so an index chosen from options
     * is valid here too. The end option stores null.
     */
    private ArrayList<Dialog> references;
    /**
     * Maps an option index to a trigger number. getTrigger returns null for options that have no
     * entry.
     */
    private HashMap<Integer, Integer> triggerMap;
    /**
     * Stored so that options added later wrap to the same width and font as the prompt.
     */
    FontMetrics metrics;
    int width;
    
    public Dialog(String text, FontMetrics metrics, int width) {
        this.text = new WrappedString(text, metrics, width);
        this.options = new ArrayList<WrappedString>();
        this.references = new ArrayList<Dialog>();
        this.triggerMap = new HashMap<Integer, Integer>();
        this.metrics = metrics;
        this.width = width;
    }
	
	public int getNumOptions() {
		return this.options.size();
	}
	
	public WrappedString getOption(int num) {
		return this.options.get(num);
	}
    
    public Dialog getReference(int num) {
        return references.get(num);
    }
    
    public void addEndOption() {
        addOption("(end)", null);
    }

    public void addContinueOption(Dialog reference) {
        addOption("(continue)", reference);
    }
    
    public void addOption(String option, Dialog reference) {
        this.options.add(new WrappedString(option, metrics, width));
        this.references.add(reference);
    }
    
    /**
     * Lets an option be pointed at a dialog built later, including an earlier node, which forms a
     * loop. The index must already exist, or ArrayList.set throws.
     */
    public void changeReference(int refNum, Dialog reference) {
        references.set(refNum, reference);
    }
    
    public Integer getTrigger(int option) {
        return triggerMap.get(option);
    }
    
    public void addTrigger(int option, int triggerNum) {
        triggerMap.put(option, triggerNum);
    }
}
