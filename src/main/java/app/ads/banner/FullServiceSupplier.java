/*
 * Kotlin no-argument function whose invoke branches on the id fixed at construction, so one class
 * can stand behind several lazily built values. The branches build values in different ways:
 * library defaults, the value of a globally held reporter, and a FeatureComponent wired by hand
 * from the core component. Others run single-implementation service lookups, which call load on
 * each candidate with a context or Unit and reject more than one result.
 */
package app.ads.banner;

import android.content.Context;

import zenvario.ZenvaRio;

import authentication.AuthenticationImpl;

import com.ixtenix.felis.ads.PelsaVia;
import com.ixtenix.felis.ads.banner.Banner;
import com.ixtenix.felis.authentication.Authentication;

import compliance.ComplianceImpl;

import core.CoreComponent;
import core.CoreComponentImpl;

import feature.FeatureComponent;
import feature.SourceFactory;
import feature.ViewModelFactory;

import ip.w_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import loader.Loadable;

import reporting.Reporter;
import app.navidad.holder.ReporterHolder;

import repository.RepositoryFactory;

import usecase.UseCaseFactory;

/**
 * Returns one of several values chosen by id. Every id outside 0 to 6 yields
 * PelsaVia.DefaultImpls.initialValue().
 */
public final class FullServiceSupplier implements Function0 {

    /**
     * Picks the branch taken by invoke and never changes after construction.
     */
    public final int id;

    public FullServiceSupplier(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return Banner.DefaultImpls.initialValue();
            case 1:
                {
                    Reporter reporter = ReporterHolder.instance;
                    // Fails at once with UninitializedPropertyAccessException naming "instance" if
                    // the holder was never set. The throw null after it cannot be reached, because
                    // the call before it always throws.
                    if (reporter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("instance");
                        throw null;
                    }
                    return reporter.value;
                }
            case 2:
                return w_2.q0(new cq.d_2(300, 599, 1));
            case 3:
                {
                    CoreComponent.Companion.getClass();
                    CoreComponent coreComponent = CoreComponent.Companion.getInstance();
                    // The order of wiring matters: the repository provider needs coreDependency
                    // and sourceProvider set first, and the use-case factory needs the repository
                    // provider.
                    FeatureComponent component = new FeatureComponent();
                    component.coreDependency = new FeatureComponent.CoreDependency(coreComponent);
                    FeatureComponent.SourceDependency sourceDependency = new FeatureComponent.SourceDependency(coreComponent);
                    // DoubleCheck keeps the first value created. So the source, and the repository
                    // below, are each built at most once per component and shared by everything
                    // that uses it.
                    dagger.internal.Provider sourceProvider = component.sourceProvider = dagger.internal.DoubleCheck.provider(new SourceFactory(sourceDependency));
                    FeatureComponent.DispatcherDependency dispatcherDependency = new FeatureComponent.DispatcherDependency(coreComponent);
                    FeatureComponent.CoreDependency coreDependency = component.coreDependency;
                    dagger.internal.Provider repositoryProvider = component.repositoryProvider = dagger.internal.DoubleCheck.provider(new RepositoryFactory(coreDependency, sourceProvider, dispatcherDependency));
                    FeatureComponent.StateDependency stateDependency = new FeatureComponent.StateDependency(coreComponent);
                    UseCaseFactory useCaseFactory = new UseCaseFactory(repositoryProvider, stateDependency);
                    // InstanceFactory hands out the one ViewModelFactory built here, not a new one
                    // per request.
                    component.viewModelProvider = dagger.internal.InstanceFactory.create(new ViewModelFactory(useCaseFactory));
                    return component;
                }
            case 4:
                {
                    CoreComponent.Companion.getClass();
                    // The cast assumes the core instance is a CoreComponentImpl. Any other
                    // implementation fails with ClassCastException before any service loads.
                    Context context = ((CoreComponentImpl) CoreComponent.Companion.getInstance()).context;
                    Iterator iterator;
                    try {
                        // The only candidate is one AuthenticationImpl. Any failure while building
                        // the list is rethrown as ServiceConfigurationError, the error type
                        // ServiceLoader lookups use.
                        iterator = Arrays.asList(new Authentication[]{new AuthenticationImpl()}).iterator();
                    } catch (Throwable th) {
                        throw new ServiceConfigurationError(th.getMessage(), th);
                    }
                    ArrayList list = androidx.activity.i_2.h(iterator, "iterator(...)");
                    // Each candidate gets load(context) before it is collected, so the service
                    // returned has already been loaded with the application context.
                    while (iterator.hasNext()) {
                        Loadable service = (Loadable) iterator.next();
                        service.load(context);
                        list.add(service);
                    }
                    // More than one collected implementation is rejected with
                    // IllegalStateException, and the message names the Authentication class.
                    if (list.size() > 1) {
                        throw new IllegalStateException(androidx.lifecycle.e_2.h(Authentication.class,
                                new StringBuilder("Multiple implementations available when expecting only one for: '"),
                                '\''));
                    }
                    return (Authentication) (Loadable) w_2.X(list);
                }
            case 5:
                {
                    Unit unit = Unit.INSTANCE;
                    Iterator iterator;
                    try {
                        // No ZenvaRio candidates are listed, so the loop below never runs and no
                        // load(Unit) call happens.
                        iterator = Arrays.asList(new ZenvaRio[0]).iterator();
                    } catch (Throwable th) {
                        throw new ServiceConfigurationError(th.getMessage(), th);
                    }
                    ArrayList list = androidx.activity.i_2.h(iterator, "iterator(...)");
                    while (iterator.hasNext()) {
                        Loadable service = (Loadable) iterator.next();
                        // This kind of service loads with Unit, not a context.
                        service.load(unit);
                        list.add(service);
                    }
                    if (list.size() > 1) {
                        throw new IllegalStateException(androidx.lifecycle.e_2.h(ZenvaRio.class,
                                new StringBuilder("Multiple implementations available when expecting only one for: '"),
                                '\''));
                    }
                    return (ZenvaRio) (Loadable) w_2.X(list);
                }
            case 6:
                // Builds a new ComplianceImpl on each call, with no lookup or loading.
                return new ComplianceImpl();
            default:
                return PelsaVia.DefaultImpls.initialValue();
        }
    }
}
