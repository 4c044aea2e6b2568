package repository;

import base.BaseRepository;

/** The member's account requests: their loading state and refused forms. */
public class AccountRepository extends BaseRepository {
}
