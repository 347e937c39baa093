/*
 * RxJava subscriber action bound to one NotificationService and one notification kind. It passes
 * each emitted WeatherSetModel to dispatchModel, which either updates the weather notification or
 * posts the daily push, depending on that kind.
 */
package com.brinedor.weather.notification;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.functions.Action1;

final class ModelDispatcher implements Action1 {
    private final NotificationService service;
    /**
     * Expected to be MODE_SHOW or MODE_UPDATE; dispatchModel ignores any other value.
     */
    private final @NotificationService.NotificationKind
    int type;

    private ModelDispatcher(NotificationService service,
                            @NotificationService.NotificationKind int type) {
        this.service = service;
        this.type = type;
    }

    public static Action1 create(NotificationService service,
                                @NotificationService.NotificationKind int type) {
        return new ModelDispatcher(service, type);
    }

    @Override
    public void call(Object o) {
        service.dispatchModel(type, (WeatherSetModel) o);
    }
}
