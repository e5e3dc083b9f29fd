package filemanager;

import app.bootstrap.AppServices;
import app.engine.EngineMessenger;

import com.ixtenix.felis.share.Share;

import inject.Provider;

import provider.ContextProvider;

/**
 * Builds the engine's file-manager binding: the optional file manager found by service lookup (null
 * when none is bundled), the activity's share and the engine messenger, working on the application's
 * main scope.
 */
public final class FileManagerBindingFactory implements Provider<FileManagerBindingImpl> {
    private final Provider<? extends ContextProvider> fileManagerProvider;
    private final Provider<? extends Share> shareProvider;
    private final Provider<? extends EngineMessenger> engineMessengerProvider;

    public FileManagerBindingFactory(Provider<? extends ContextProvider> fileManagerProvider,
                                     Provider<? extends Share> shareProvider,
                                     Provider<? extends EngineMessenger> engineMessengerProvider) {
        this.fileManagerProvider = fileManagerProvider;
        this.shareProvider = shareProvider;
        this.engineMessengerProvider = engineMessengerProvider;
    }

    @Override
    public FileManagerBindingImpl get() {
        return new FileManagerBindingImpl((ContextProvider) fileManagerProvider.get(), (Share) shareProvider.get(),
                (EngineMessenger) engineMessengerProvider.get(),
                AppServices.getInstance().getEventBus());
    }
}
