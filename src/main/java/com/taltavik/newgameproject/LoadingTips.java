/*
 * Holds the data for a loading-screen tip: a fixed table of tips, a randomly chosen current tip, a
 * screen position and colours. The constructor only fills the table, stores the position and
 * owner, and picks the tip; the timer fields and display settings keep their defaults for other
 * code to use.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.PlatformService;
import com.taltavik.cache.RgbaColor;
import com.taltavik.cache.SpriteFont;
import com.taltavik.cache.Vector3;

public final class LoadingTips {

    /**
     * These three timing fields start at zero and are never changed here.
     */
    public int tipTimer;
    public long startTime;
    public long endTime;

    /**
     * Both colours start as opaque white.
     */
    public final RgbaColor textColor = new RgbaColor(255, 255, 255, 255);
    public final RgbaColor outlineColor = new RgbaColor(255, 255, 255, 255);

    public long displayDuration = 400000000L;
    public String suffix = ".";

    /**
     * Holds the integer coordinates passed to the constructor.
     */
    public Vector3 position = new Vector3();
    /**
     * Each row is one tip of one or two lines, so code that shows a tip must handle rows of either
     * length.
     */
    public String tips[][];
    public int currentTip;

    public SpriteFont owner;

    public LoadingTips(SpriteFont owner, int x, int y) {
        position.x = x;
        position.y = y;
        // The table must be assigned before currentTip is picked, since the pick uses its length.
        tips = new String[][]{
            {"Hiding treasures"},
            {"Want to see more games like this?", "Press Google +1 on main menu to support us."},
            {"Building jungles"},
            {"Love this game?", "please rate 5 stars to help us make more."},
            {"Heating up the lava"},
            {"Visit www.studio.example for more games."},
            {"Teaching birds to fly"},
            {"Seeding fruits"},
            {"Spawning villains to make things tough"},
            {"Mining the desert"},
            {"Feeding the bull"},
            {"Oiling machines and platforms"},
            {"Sharpening spikes"},
            {"Placing fruits in the jungle"},
            {"Adding hidden bonus areas"},
            {"Deciding what messege to display next"},
            {"Making boulders to fall from above"},
            {"Cleaning the water"},
            {"Caressing the animals"},
            {"Packing powers into the egg"},
            {"Scrubbing the terrain"},
            {"Putting timer clock into the bonus areas"},
            {"Adjusting gravity"},
            {"Preparing cake for addu's birthday"},
            {"Calculating 2+1 = ?"},
            {"Scattering eggs in the world"},
            {"Shining the ice"},
            {"Breeding fishes"},
            {"Populating the jungle"},
            {"Waking Addu up from sleep"},
            {"Sweetening the fruits"},
            {"Unable to reveal current activity"},
            {"Making Addu stronger"},
            {"Constructing secret areas"},
            {"Making pleasing visuals"},
            {"Adding evil bosses to scare you"},
            {"Resolving fights between the evil bosses"},
            {"Sending jinnie for addu's rescue"},
            {"Dreaming of faster computers"},
            {"Counting backwards from infinity"},
            {"Preparing for awesomeness"},
            {"Scratching Addu's back"},
            {"Making rats bigger in size"},
            {"Teaching Addu to swim"},
            {"Adding spikes to puffer fishes"},
            {"Giving magical powers to jinnie"},
            {"Testing your patience"},
            {"Praying god to bless you"},
            {"Asking evils to show kindness"},
            {"Removing rotten fruits"},
            {"Building caves and castles"},
            {"Adding cool background music"},
            {"Adding deadly traps"},
            {"Adding awesomeness"},
            {"Teaching dance to Addu"},
            {"Adding fragrance to the wind"},
            {"Improving your reading skills"},
            {"Loading slower so that you can read this"},
            {"Watering the plants"},
            {"Filling treasure chest with fruits"}};

        // An index into the rows of tips, drawn with tips.length as the bound.
        currentTip = PlatformService.randomIntBelow(tips.length);
        // The font is stored as given.
        this.owner = owner;
    }
}
