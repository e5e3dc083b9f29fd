/*
 * Holds a fixed set of fully qualified class-name strings for ad adapter factories. The set sits
 * in a named companion object, so callers read it as AdapterRegistry.adapterFactoryClassNames
 * without an instance. Nothing here loads or checks those classes; the strings are only data.
 */
package ads.registry

/**
 * The interface declares no members of its own and serves only to scope the companion object.
 */
interface AdapterRegistry {
    /**
     * Because the companion is named AdapterFactoryNames, Java callers reach the set through
     * AdapterRegistry.AdapterFactoryNames.
     */
    companion object AdapterFactoryNames {
        /**
         * The compiler does not check these strings, so renaming or moving a factory class needs
         * the matching entry changed here by hand. setOf drops duplicates and iterates in
         * insertion order.
         */
        val adapterFactoryClassNames = setOf<String>(
            "com.ixtenix.inventory.navidad.adapters.adx.AdxAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.admobhb.AdmobHBRendererAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.s2s.S2SAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.applovin.ApplovinAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.applovin.mediation.ApplovinMediationFactory",
            "com.ixtenix.inventory.navidad.adapters.facebook.FacebookAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.fyber.FyberAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.inmobi.InmobiAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.mobvista.MobvistaAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.mobvista.MobvistaHBAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.mytarget.MytargetAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.smaato.SmaatoAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.supersonic.SupersonicAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.amazon.AmazonAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.amazon.AmazonHbAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.ironsource.IronSourceMediationAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.kidoz.KidozAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.huawei.HuaweiAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.huawei.HuaweiChinaAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.bigo.BigoHBFactory",
            "com.ixtenix.inventory.navidad.adapters.yso.YsoHBFactory",
            "com.ixtenix.inventory.navidad.adapters.admob.tm.AdmobTMAdAdapterFactory"
        )
    }
}
