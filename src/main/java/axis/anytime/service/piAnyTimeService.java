package axis.anytime.service;

/**
 * AnyTime 을 쓰는 서비스의 표식 (호출자는 모두 null 을 넘긴다).
 */
public interface piAnyTimeService
{
}
