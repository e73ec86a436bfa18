package DraveLix.midp1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Key test: shows for each key pressed its code, the host's name for it, its game action and
 * the KEY_ value that Key.keyCode2Key makes of it.
 */
public class keyTestCanvas extends Canvas {

	private String[] lines = {"Press a key"};

	public keyTestCanvas() {
		addCommand(new Command("Back", Command.BACK, 1));
		// Help leads every command it doesn't name back to the screen it was opened from
		setCommandListener(new Help());
	}

	protected void keyPressed(int keyCode) {
		String name;
		int gameAction;
		try {
			name = getKeyName(keyCode);
			gameAction = getGameAction(keyCode);
		} catch (Exception e) {
			name = "?";
			gameAction = 0;
		}
		lines = new String[] {"Key code: " + keyCode,
							  "Key name: " + name,
							  "Game action: " + gameActionName(gameAction),
							  "KEY value: " + Key.keyCode2Key(keyCode, this)};
		repaint();
	}

	private static String gameActionName(int gameAction) {
		switch (gameAction) {
			case UP:		return "UP";
			case DOWN:		return "DOWN";
			case LEFT:		return "LEFT";
			case RIGHT:		return "RIGHT";
			case FIRE:		return "FIRE";
			case GAME_A:	return "GAME_A";
			case GAME_B:	return "GAME_B";
			case GAME_C:	return "GAME_C";
			case GAME_D:	return "GAME_D";
			default:		return "none";
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0x00ffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x00000000);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 2, 2 + i * g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);
		}
	}
}
