package com.bk.overhaul.api;

/**
 * Duck interface holding a cached armor value.
 *
 * <p>Sentinel value {@code -1.0f} means "not computed / invalidated".
 */
public interface BKArmorCache {

    float bk$pieceArmor();

    void bk$setPieceArmor(float armor);

    default void bk$invalidatePieceArmor() {
        // Writes the -1 sentinel, so the next reader treats the value as not computed.
        bk$setPieceArmor(-1.0F);
    }
}
