// Stand-in for Minecraft's data component types: their names.
package net.minecraft.core.component;

public class DataComponents {
    public static final String PIERCING_WEAPON = "piercing_weapon", MINIMUM_ATTACK_CHARGE = "minimum_attack_charge";
}
