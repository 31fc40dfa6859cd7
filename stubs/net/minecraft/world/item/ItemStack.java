// Stand-in for Minecraft's item stack: its data components by name.
package net.minecraft.world.item;

import java.util.HashMap;

public class ItemStack extends HashMap<String, Float> {
}
