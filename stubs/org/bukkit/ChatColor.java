/* Stand-in for the Bukkit server API: chat colour codes */
package org.bukkit;

public final class ChatColor {

	/*
	 * Turns the alternate character followed by a colour or format code into the section sign and that code
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {

		char[] chars = textToTranslate.toCharArray();

		for (int i = 0; i < chars.length - 1; i++) {

			if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {

				chars[i] = '\u00A7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);

			}

		}

		return new String(chars);

	}

}
