// Stand-in for Forge 47: which way a message travels.
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Only one constant; Forge also has server-bound and login directions.
     */
    PLAY_TO_CLIENT
}
