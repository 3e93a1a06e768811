/*
 * Dagger members injector for CustomScrollViewPage that fills its package-visible orientationUtil
 * field from a provider. The instance method and the static helper both call get() once per
 * injection. Whether that call returns a shared OrientationUtil depends on how the provider is
 * scoped.
 */
package com.dorvavo.magclonerreader.reader.custombuild;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;

public final class CustomScrollViewPageInjector implements MembersInjector<CustomScrollViewPage> {
  private final Provider<OrientationUtil> orientationUtilProvider;

  public CustomScrollViewPageInjector(Provider<OrientationUtil> orientationUtilProvider) {
    assert orientationUtilProvider != null;
    this.orientationUtilProvider = orientationUtilProvider;
  }

  @Override
  public void injectMembers(CustomScrollViewPage instance) {
    if (instance == null) {
      // A null target fails at once instead of at the field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.orientationUtil = orientationUtilProvider.get();
  }

  public static MembersInjector<CustomScrollViewPage> create(Provider<OrientationUtil> orientationUtilProvider) {
    return new CustomScrollViewPageInjector(orientationUtilProvider);
  }

  /**
   * Injects the {@code orientationUtil} field of the given instance, using the supplied
   * {@code orientationUtilProvider}.
   */
  public static void injectOrientationUtil(CustomScrollViewPage instance, Provider<OrientationUtil> orientationUtilProvider) {
    instance.orientationUtil = orientationUtilProvider.get();
  }
}
