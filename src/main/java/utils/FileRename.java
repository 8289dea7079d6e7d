package utils;

import java.io.File;

public class FileRename {
	public static void main(String[] args) {
		String path = "D:/workspace/LostHaven2/images/creatures/";
		String crName = "orc";
		String[] actions = new String[]{"attacking", "beenhit", "dying", "walking", "standing"};
		for (int x = 0; x < actions.length; x++) {
			File dir = new File(path + crName + "/" + actions[x]);
			for (File curFile : dir.listFiles()) {
				String curName = curFile.getName();
				String newName;
				if (actions[x].equals("standing")) {
					// Standing frames keep the name from the first "00" on, others the part after
					// the last space; with no "00" or no space the whole name stays.
					newName = curName.substring(Math.max(curName.indexOf("00"), 0));
				} else {
					newName = curName.substring(curName.lastIndexOf(" ") + 1);
				}
				File newFile = new File(path + crName + "/" + actions[x] + "/" + newName);
				// A name already taken, the frame's own too, is not overwritten; a failed rename keeps the frame
				if (!newFile.exists() && curFile.renameTo(newFile))
					curFile.delete();
			}
		}
	}
}
