/*
 * Lists the fixed set of scene kinds as constants, SPLASH through FINALSCENE.
 */
package com.solsatia.app.kids.utils;

public enum SceneType
{
    SPLASH,
    SCORE,
    BAJOALTO,
    CHICOGRANDE,
    CLAROOSCURO,
    CORTOLARGO,
    LENTORAPIDO,
    LIVIANOPESADO,
    POCOMUCHO,
    ROTOSANO,
    CUTSCENE,
    FINALSCENE
}
